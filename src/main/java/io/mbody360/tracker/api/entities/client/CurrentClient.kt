/*
 * Gson model of the current-client response, which wraps one client's server id and name.
 */
package io.mbody360.tracker.api.entities.client

import com.google.gson.annotations.SerializedName

data class CurrentClient(
    @SerializedName("client")
    val client: Client
)

data class Client(
    @SerializedName("server_id")
    val serverId: String,

    @SerializedName("name")
    val name: String
)
