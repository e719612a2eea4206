/*
 * Serializable record linking a module path, a configuration name and a dependency string; all
 * three are required and use JSON keys of the same name.
 */
package io.github.jalvebex.gradle.analytics.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class ModuleDependency(
    @Json(name = "path")
    val path: String,
    @Json(name = "configuration")
    val configuration: String,
    @Json(name = "dependency")
    val dependency: String
) : Serializable
