/*
 * Serializable value pairing a module path with its absolute directory; both are required strings
 * mapped to JSON keys of the same name.
 */
package io.github.jalvebex.gradle.analytics.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class Module(
    @Json(name = "path")
    val path: String,
    @Json(name = "absoluteDir")
    val absoluteDir: String
) : Serializable
