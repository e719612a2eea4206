/*
 * Holds the module dependency list under the JSON key "dependencies". Because the property is a
 * var, the list can be replaced after construction, which changes the instance's equals and
 * hashCode.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import io.github.jalvebex.gradle.analytics.domain.model.ModuleDependency
import java.io.Serializable

@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
public data class ModulesDependencyGraphMetric(
    @Json(name = "dependencies") public var dependencies: List<ModuleDependency>,
) : Serializable
