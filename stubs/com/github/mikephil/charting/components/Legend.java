// Small stand-in for the MPAndroidChart API used by this app.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
