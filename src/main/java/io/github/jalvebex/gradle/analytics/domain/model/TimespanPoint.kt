/*
 * Serializable point with required Long value and from fields, and an optional Long to field that
 * defaults to null when omitted.
 */
package io.github.jalvebex.gradle.analytics.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class TimespanPoint(
    @Json(name = "value")
    val value: Long,
    @Json(name = "from")
    val from: Long,
    @Json(name = "to")
    val to: Long? = null
) : Serializable
