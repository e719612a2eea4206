/*
 * Exercises the Moshi adapter for Report. The first test fills all 19 sections, checks that the
 * report round-trips unchanged, and checks that the JSON has exactly the 21 expected top-level
 * keys. The second checks that branch and requested_tasks are required and non-null, that unknown
 * keys are skipped at any depth, and that absent optional fields inside nested reports become null
 * or empty lists.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import io.github.jalvebex.gradle.analytics.domain.model.ModuleDependency
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint
import io.github.jalvebex.gradle.analytics.domain.model.metric.ModuleBuildHeatmap
import io.github.jalvebex.gradle.analytics.domain.model.metric.ModulesCrashCountMetric
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class ReportJsonTest {
    private val moshi = Moshi.Builder().build()
    private val adapter = moshi.adapter(Report::class.java)

    /**
     * One sample has a third value and one does not, so each list built from these covers both
     * forms.
     */
    private val points = listOf(TimespanPoint(10, 1, 2), TimespanPoint(20, 3))
    /**
     * These two dependencies are reused as graph edges and as a redundancy target and reason.
     */
    private val app = ModuleDependency(":app", "implementation", ":core")
    private val core = ModuleDependency(":core", "api", ":common")

    /**
     * Every section is set, and nested entries mix given and defaulted optional arguments so each
     * form is written and read. Examples are RedundantDependency(core) with no reasons, the null
     * last ModuleSourceSize value and a timeline map whose lists differ in length. The
     * initialization section's second list is the first one reversed, so a swap of those two
     * fields breaks equality. Sections that pass the same list twice could not detect a swap.
     */
    private fun fullReport() = Report(
        branch = "main",
        requestedTasks = "assemble test",
        initializationProcessReport = InitializationProcessReport(points, points.reversed()),
        configurationProcessReport = ConfigurationProcessReport(points, points),
        executionProcessReport = ExecutionProcessReport(points, points),
        overallBuildProcessReport = OverallBuildProcessReport(points, points),
        modulesSourceCountReport = ModulesSourceCountReport(
            listOf(ModuleSourceCountReport(":app", 5, 0.5F, 1F), ModuleSourceCountReport(":core", 9, 0.25F)), 14, 2F
        ),
        modulesMethodCountReport = ModulesMethodCountReport(
            listOf(ModuleMethodCount(":app", 50, 0.5F, -1F), ModuleMethodCount(":core", 90, 0.75F)), 140
        ),
        cacheHitReport = CacheHitReport(
            75, listOf(ModuleCacheHit(":app", 70, 1.5F, points), ModuleCacheHit(":core", 80, meanValues = points))
        ),
        successBuildRateReport = SuccessBuildRateReport(points, points),
        dependencyResolveProcessReport = DependencyResolveProcessReport(points, points),
        parallelExecutionRateReport = ParallelExecutionRateReport(points),
        modulesExecutionProcessReport = ModulesExecutionProcessReport(
            listOf(
                ModuleExecutionProcess(":app", 100, 80, 0.8F, 0.9F, points, 2.5F),
                ModuleExecutionProcess(":core", 200, 150, 0.75F, 0.5F, points, null)
            )
        ),
        modulesDependencyGraphReport = ModulesDependencyGraphReport(listOf(app, core)),
        redundantDependencyGraphReport = RedundantDependencyGraphReport(
            listOf(RedundantDependency(app, mutableListOf(core)), RedundantDependency(core))
        ),
        modulesTimelineReport = ModulesTimelineReport(mapOf(":app" to points, ":core" to points.take(1))),
        buildStatusReport = BuildStatusReport(8, 2),
        modulesBuildHeatmapReport = ModulesBuildHeatmapReport(
            listOf(ModuleBuildHeatmap(":app", 7), ModuleBuildHeatmap(":core", 3))
        ),
        nonCacheableTasksReport = NonCacheableTasksReport(listOf(":app:lint", ":core:test")),
        modulesSourceSizeReport = ModulesSourceSizeReport(
            listOf(
                ModulesSourceSizeReport.ModuleSourceSize(":app", 120, 0.5F, 3F),
                ModulesSourceSizeReport.ModuleSourceSize(":core", 64, 0.25F, null)
            ),
            184
        ),
        modulesCrashCountReport = ModulesCrashCountReport(
            listOf(ModulesCrashCountMetric.ModuleCrash(":app", 2), ModulesCrashCountMetric.ModuleCrash(":core", 0))
        )
    )

    @Test
    fun `a report with every report writes to JSON and reads back`() {
        val report = fullReport()
        val json = adapter.toJson(report)
        assertEquals(report, adapter.fromJson(json))
        // Decoding to a plain Map shows the raw key names. A key written under the wrong name, or
        // left out, fails here even when reading back works.
        val keys = moshi.adapter(Map::class.java).fromJson(json)!!.keys
        assertEquals(
            setOf(
                "branch", "requested_tasks", "initialization_process_report", "configuration_process_report",
                "execution_process_report", "overall_build_process_report", "modules_source_count_report",
                "modules_method_count_report", "cache_hit_report", "success_build_rate_report",
                "dependency_resolve_process_report", "parallel_execution_rate_report",
                "modules_execution_process_report", "modules_dependency_graph_report",
                "redundant_dependency_graph_report", "modules_timeline_report", "build_status_report",
                "modules_build_heatmap_report", "non_cacheable_tasks_report", "modules_source_size_report",
                "modules_crash_count_report"
            ),
            keys
        )
    }

    @Test
    fun `required keys, defaults and unknown keys`() {
        // With only the two required keys, every section reads back null, matching the constructor
        // defaults.
        assertEquals(Report("dev", "build"), adapter.fromJson("""{"branch":"dev","requested_tasks":"build"}"""))
        // A missing requested_tasks and a null branch both throw JsonDataException.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"branch":"dev"}""") }
        assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"branch":null,"requested_tasks":"build"}""")
        }

        // Interpolated below as the redundancy target; it has all three keys that a
        // ModuleDependency needs.
        val dependency = """{"path":":a","configuration":"api","dependency":":b"}"""
        // Sends a sparse report. It has an unknown top-level array, and its nested sections omit
        // optional keys, send them as null or add unknown ones. buildStatusReport is left out
        // entirely.
        val partial = adapter.fromJson(
            """{"branch":"dev","requested_tasks":"build","unknown":[{"x":1}],
               "cache_hit_report":{"rate":5,"modules":[
                 {"path":":a","rate":5,"mean_values":[]},
                 {"path":":b","rate":6,"diff_rate":null,"mean_values":[],"extra":"x"}]},
               "redundant_dependency_graph_report":{"redundant_dependencies":[{"target":$dependency}]},
               "modules_source_size_report":{"values":[{"path":":a","value":4,"coverage":0.5,"diff_rate":null}],
                 "total_source_size_by_kb":4},
               "modules_method_count_report":{"values":[{"path":":a","value":4,"coverage":0.5}],
                 "total_method_count":4},
               "modules_execution_process_report":{"modules":[{"path":":a","avg_median_duration":3,
                 "avg_median_parallel_duration":2,"avg_median_parallel_rate":0.5,"avg_median_coverage":0.25,
                 "avg_median_durations":[],"diff_rate":null}]}}"""
        )!!
        // Both modules read a null third value: :a omits diff_rate, :b sends it as null, and the
        // extra key on :b is skipped.
        assertEquals(
            CacheHitReport(5, listOf(ModuleCacheHit(":a", 5, null, emptyList()), ModuleCacheHit(":b", 6, null, emptyList()))),
            partial.cacheHitReport
        )
        // reasons was not sent, so it reads back as an empty mutable list.
        assertEquals(
            RedundantDependencyGraphReport(listOf(RedundantDependency(ModuleDependency(":a", "api", ":b"), mutableListOf()))),
            partial.redundantDependencyGraphReport
        )
        // The report-level third value was not sent and comes back null, and the entry's explicit
        // null diff_rate stays null.
        assertEquals(
            ModulesSourceSizeReport(listOf(ModulesSourceSizeReport.ModuleSourceSize(":a", 4, 0.5F, null)), 4, null),
            partial.modulesSourceSizeReport
        )
        // Neither the entry nor the report sent its last value, so both are null.
        assertEquals(
            ModulesMethodCountReport(listOf(ModuleMethodCount(":a", 4, 0.5F, null)), 4, null),
            partial.modulesMethodCountReport
        )
        // An explicit null diff_rate and an empty durations list read back unchanged.
        assertEquals(
            ModulesExecutionProcessReport(listOf(ModuleExecutionProcess(":a", 3, 2, 0.5F, 0.25F, emptyList(), null))),
            partial.modulesExecutionProcessReport
        )
        // A section absent from the JSON stays at its null default.
        assertEquals(null, partial.buildStatusReport)
    }
}
