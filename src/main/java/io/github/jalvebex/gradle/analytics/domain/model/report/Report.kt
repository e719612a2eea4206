/*
 * Top-level report model: two required strings, branch and requested tasks, plus 19 optional
 * sections, each stored under its own snake_case JSON key. All 21 properties take part in
 * data-class equality, which the round-trip tests rely on.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.github.jalvebex.gradle.ExcludeJacocoGenerated
import java.io.Serializable

/**
 * Only branch and requestedTasks have no default, so JSON that is missing either, or holds null
 * for either, cannot be read. Every section is a nullable var that defaults to null. A missing key
 * yields that null, and a section can be assigned after construction.
 */
@ExcludeJacocoGenerated
@JsonClass(generateAdapter = true)
data class Report(
    @Json(name = "branch")
    val branch: String,
    @Json(name = "requested_tasks")
    val requestedTasks: String,
    @Json(name = "initialization_process_report")
    var initializationProcessReport: InitializationProcessReport? = null,
    @Json(name = "configuration_process_report")
    var configurationProcessReport: ConfigurationProcessReport? = null,
    @Json(name = "execution_process_report")
    var executionProcessReport: ExecutionProcessReport? = null,
    @Json(name = "overall_build_process_report")
    var overallBuildProcessReport: OverallBuildProcessReport? = null,
    @Json(name = "modules_source_count_report")
    var modulesSourceCountReport: ModulesSourceCountReport? = null,
    @Json(name = "modules_method_count_report")
    var modulesMethodCountReport: ModulesMethodCountReport? = null,
    @Json(name = "cache_hit_report")
    var cacheHitReport: CacheHitReport? = null,
    @Json(name = "success_build_rate_report")
    var successBuildRateReport: SuccessBuildRateReport? = null,
    @Json(name = "dependency_resolve_process_report")
    var dependencyResolveProcessReport: DependencyResolveProcessReport? = null,
    @Json(name = "parallel_execution_rate_report")
    var parallelExecutionRateReport: ParallelExecutionRateReport? = null,
    @Json(name = "modules_execution_process_report")
    var modulesExecutionProcessReport: ModulesExecutionProcessReport? = null,
    @Json(name = "modules_dependency_graph_report")
    var modulesDependencyGraphReport: ModulesDependencyGraphReport? = null,
    @Json(name = "redundant_dependency_graph_report")
    var redundantDependencyGraphReport: RedundantDependencyGraphReport? = null,
    @Json(name = "modules_timeline_report")
    var modulesTimelineReport: ModulesTimelineReport? = null,
    @Json(name = "build_status_report")
    var buildStatusReport: BuildStatusReport? = null,
    @Json(name = "modules_build_heatmap_report")
    var modulesBuildHeatmapReport: ModulesBuildHeatmapReport? = null,
    @Json(name = "non_cacheable_tasks_report")
    var nonCacheableTasksReport: NonCacheableTasksReport? = null,
    @Json(name = "modules_source_size_report")
    var modulesSourceSizeReport: ModulesSourceSizeReport? = null,
    @Json(name = "modules_crash_count_report")
    var modulesCrashCountReport: ModulesCrashCountReport? = null
) : Serializable
