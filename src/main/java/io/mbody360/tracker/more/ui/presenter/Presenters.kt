package io.mbody360.tracker.more.ui.presenter

import android.content.Context
import io.mbody360.tracker.api.UserModel
import io.mbody360.tracker.ui.formatters.HtmlFormatter
import io.mbody360.tracker.utils.UrlUtils

// The screens of these presenters are not part of this project: MainModule only builds them.
class DocumentsPresenter(private val userModel: UserModel)

class SupplementsPresenter(
    private val userModel: UserModel,
    private val urlUtils: UrlUtils,
    private val context: Context
)

class SupplementPresenter(
    private val userModel: UserModel,
    private val formatter: HtmlFormatter,
    private val urlUtils: UrlUtils,
    private val context: Context
)
