package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import io.github.jalvebex.gradle.analytics.domain.model.report.ModuleCacheHit
import java.io.Serializable

/**
 * Contains information about cache hit metrics
 *
 * @property rate Cache hit rate
 * @property modules List of modules cache hit metrics
 */
@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class CacheHitMetric(
  @Json(name = "rate")
  val rate: Long,
  @Json(name = "modules")
  val modules: List<ModuleCacheHit>
): Serializable
