/*
 * Tests the Moshi adapter for BuildMetric in both directions. One test fills every optional
 * metric, checks that the value survives a round trip, and checks that the written JSON holds
 * exactly the expected 21 snake_case keys. The other checks which keys are required, which fields
 * fall back to defaults, and that unknown keys are ignored at every nesting level. Both tests use
 * the adapter obtained once from a default Moshi.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import io.github.jalvebex.gradle.analytics.domain.model.ModuleDependency
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint
import io.github.jalvebex.gradle.analytics.domain.model.report.ModuleCacheHit
import io.github.jalvebex.gradle.analytics.domain.model.report.ModuleExecutionProcess
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class BuildMetricJsonTest {
    private val moshi = Moshi.Builder().build()
    private val adapter = moshi.adapter(BuildMetric::class.java)

    /**
     * Every section is set, and the nested lists mix given and omitted optional arguments so that
     * both forms go through the adapters. Examples are the two ModuleCacheHit entries and the 2.5F
     * versus null last ModuleExecutionProcess argument.
     */
    private fun fullMetric() = BuildMetric(
        branch = "main",
        requestedTasks = listOf("assemble", "test"),
        createdAt = 1_700_000_000_000,
        gitHeadCommitHash = "abc123",
        modules = setOf(":app", ":core"),
        initializationProcessMetric = InitializationProcessMetric(10, 12),
        configurationProcessMetric = ConfigurationProcessMetric(20, 22),
        executionProcessMetric = ExecutionProcessMetric(30, 32),
        overallBuildProcessMetric = OverallBuildProcessMetric(60, 66),
        modulesSourceCountMetric = ModulesSourceCountMetric(
            listOf(ModuleSourceCount(":app", 5), ModuleSourceCount(":core", 9))
        ),
        modulesMethodCountMetric = ModulesMethodCountMetric(
            listOf(ModuleMethodCount(":app", 50), ModuleMethodCount(":core", 90))
        ),
        cacheHitMetric = CacheHitMetric(
            75,
            listOf(
                ModuleCacheHit(":app", 70, 1.5F, listOf(TimespanPoint(70, 1, 2))),
                ModuleCacheHit(":core", 80, meanValues = listOf(TimespanPoint(80, 3)))
            )
        ),
        successBuildRateMetric = SuccessBuildRateMetric(0.5F, 0.75F, 3, 1),
        dependencyResolveProcessMetric = DependencyResolveProcessMetric(4, 5),
        parallelExecutionRateMetric = ParallelExecutionRateMetric(40),
        modulesExecutionProcessMetric = ModulesExecutionProcessMetric(
            listOf(
                ModuleExecutionProcess(":app", 100, 80, 0.8F, 0.9F, listOf(TimespanPoint(100, 1, 2)), 2.5F),
                ModuleExecutionProcess(":core", 200, 150, 0.75F, 0.5F, listOf(TimespanPoint(200, 3)), null)
            )
        ),
        modulesDependencyGraphMetric = ModulesDependencyGraphMetric(
            listOf(
                ModuleDependency(":app", "implementation", ":core"),
                ModuleDependency(":core", "api", ":common")
            )
        ),
        modulesBuildHeatmap = ModulesBuildHeatmapMetric(
            listOf(ModuleBuildHeatmap(":app", 7), ModuleBuildHeatmap(":core", 3))
        ),
        nonCacheableTasksMetric = NonCacheableTasksMetric(listOf(":app:lint", ":core:test")),
        modulesSourceSizeMetric = ModulesSourceSizeMetric(
            listOf(ModulesSourceSizeMetric.ModuleSourceSize(":app", 120), ModulesSourceSizeMetric.ModuleSourceSize(":core", 64))
        ),
        modulesCrashCountMetric = ModulesCrashCountMetric(
            listOf(ModulesCrashCountMetric.ModuleCrash(":app", 2), ModulesCrashCountMetric.ModuleCrash(":core", 0))
        )
    )

    @Test
    fun `a build metric with every metric writes to JSON and reads back`() {
        val metric = fullMetric()
        val json = adapter.toJson(metric)
        assertEquals(metric, adapter.fromJson(json))
        // Reading the JSON back as a plain Map exposes the written key names. This catches a
        // renamed or missing key that a symmetric round trip alone would not.
        val keys = moshi.adapter(Map::class.java).fromJson(json)!!.keys
        assertEquals(
            setOf(
                "branch", "requested_tasks", "created_at", "git_head_commit_hash", "modules",
                "initialization_process_metric", "configuration_process_metric", "execution_process_metric",
                "overall_build_process_metric", "modules_source_count_metric", "modules_method_count_metric",
                "cache_hit_metric", "success_build_rate_metric", "dependency_resolve_process_metric",
                "parallel_execution_rate_metric", "modules_execution_process_metric",
                "modules_dependency_graph_metric", "modules_build_heatmap_metric", "non_cacheable_tasks_metric",
                "modules_source_size_metric", "modules_crash_count_metric"
            ),
            keys
        )
    }

    @Test
    fun `required keys, defaults and unknown keys`() {
        // Only branch, requested_tasks and created_at are sent. The expected value shows that
        // gitHeadCommitHash comes back empty, modules comes back as an empty set, and every metric
        // keeps its constructor default.
        val minimal = adapter.fromJson("""{"branch":"dev","requested_tasks":["build"],"created_at":5}""")
        assertEquals(BuildMetric("dev", listOf("build"), 5, "", emptySet()), minimal)

        // An absent branch, or a created_at sent as null, is rejected, so both must be present and
        // non-null.
        assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"requested_tasks":[],"created_at":5}""")
        }
        assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"branch":"dev","requested_tasks":[],"created_at":null}""")
        }

        // Mixes an unknown top-level key with unknown and partial keys inside nested metrics. Each
        // nested adapter must skip what it does not know and default what is absent.
        val partial = adapter.fromJson(
            """{"branch":"dev","requested_tasks":[],"created_at":5,"unknown":{"a":[1]},
               "configuration_process_metric":{"mean":7,"extra":true},
               "success_build_rate_metric":{"median_rate":0.5,"mean_rate":0.25,"successes":4},
               "modules_build_heatmap_metric":{"modules":[{"path":":a","value":1,"x":null}]}}"""
        )!!
        // Only mean was sent, so the first ConfigurationProcessMetric value falls back to 0, and
        // the extra key is ignored.
        assertEquals(ConfigurationProcessMetric(0, 7), partial.configurationProcessMetric)
        // The fourth value is absent from the JSON and comes back as 0.
        assertEquals(SuccessBuildRateMetric(0.5F, 0.25F, 4, 0), partial.successBuildRateMetric)
        // The unknown x key is skipped even though its value is null.
        assertEquals(ModulesBuildHeatmapMetric(listOf(ModuleBuildHeatmap(":a", 1))), partial.modulesBuildHeatmap)
        assertEquals("", partial.gitHeadCommitHash)
    }
}
