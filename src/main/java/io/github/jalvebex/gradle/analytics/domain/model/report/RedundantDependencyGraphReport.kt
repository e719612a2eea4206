/*
 * Holds the list of redundant dependencies, which Moshi maps to the JSON key
 * "redundant_dependencies"; the class is Java-serializable and its list field can be reassigned.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class RedundantDependencyGraphReport(
    @Json(name = "redundant_dependencies")
    var redundantDependencies: List<RedundantDependency>
) : Serializable
