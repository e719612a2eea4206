/*
 * Collects one build's record. The branch, the requested tasks and a creation time are required.
 * The commit hash, the module set and every per-aspect metric are mutable and have defaults, so an
 * instance can be created early and filled in step by step. JSON keys are snake_case and differ
 * from the Kotlin names: the heatmap property is named modulesBuildHeatmap but is serialized as
 * modules_build_heatmap_metric. The class is one of the two types the example tool can parse and
 * print back.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

/**
 * When built without them, the metric fields start as null and the commit hash as an empty string.
 * Because modules is a Set, duplicate module names collapse to one entry.
 */
@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class BuildMetric(
    @Json(name = "branch")
    val branch: String,
    @Json(name = "requested_tasks")
    val requestedTasks: List<String>,
    @Json(name = "created_at")
    val createdAt: Long,
    @Json(name = "git_head_commit_hash")
    var gitHeadCommitHash: String = "",
    @Json(name = "modules")
    var modules: Set<String> = emptySet(),
    @Json(name = "initialization_process_metric")
    var initializationProcessMetric: InitializationProcessMetric? = null,
    @Json(name = "configuration_process_metric")
    var configurationProcessMetric: ConfigurationProcessMetric? = null,
    @Json(name = "execution_process_metric")
    var executionProcessMetric: ExecutionProcessMetric? = null,
    @Json(name = "overall_build_process_metric")
    var overallBuildProcessMetric: OverallBuildProcessMetric? = null,
    @Json(name = "modules_source_count_metric")
    var modulesSourceCountMetric: ModulesSourceCountMetric? = null,
    @Json(name = "modules_method_count_metric")
    var modulesMethodCountMetric: ModulesMethodCountMetric? = null,
    @Json(name = "cache_hit_metric")
    var cacheHitMetric: CacheHitMetric? = null,
    @Json(name = "success_build_rate_metric")
    var successBuildRateMetric: SuccessBuildRateMetric? = null,
    @Json(name = "dependency_resolve_process_metric")
    var dependencyResolveProcessMetric: DependencyResolveProcessMetric? = null,
    @Json(name = "parallel_execution_rate_metric")
    var parallelExecutionRateMetric: ParallelExecutionRateMetric? = null,
    @Json(name = "modules_execution_process_metric")
    var modulesExecutionProcessMetric: ModulesExecutionProcessMetric? = null,
    @Json(name = "modules_dependency_graph_metric")
    var modulesDependencyGraphMetric: ModulesDependencyGraphMetric? = null,
    @Json(name = "modules_build_heatmap_metric")
    var modulesBuildHeatmap: ModulesBuildHeatmapMetric? = null,
    @Json(name = "non_cacheable_tasks_metric")
    var nonCacheableTasksMetric: NonCacheableTasksMetric? = null,
    @Json(name = "modules_source_size_metric")
    var modulesSourceSizeMetric: ModulesSourceSizeMetric? = null,
    @Json(name = "modules_crash_count_metric")
    var modulesCrashCountMetric: ModulesCrashCountMetric? = null
) : Serializable
