/*
 * Converts BuildMetric objects to and from JSON objects with snake_case keys, passing each value
 * to a Moshi adapter that is looked up once, when the adapter is built. fromJson matches each key
 * to an index through the options table and stores the value in a local. It also clears a bit in a
 * mask for each optional property it sees. It then calls either the primary constructor, if every
 * optional property appeared, or a reflectively found defaults constructor that receives the mask.
 * toJson writes every property back under the same keys and in the same order. The options order,
 * the when branch numbers, the mask bits and the constructor lookup must all change together.
 */
package io.github.jalvebex.gradle.analytics.domain.model.metric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Beyond the adapters built from the given Moshi, the only mutable state is the cached
 * constructor, so one instance can be reused across many reads and writes.
 */
@OptIn(ExperimentalStdlibApi::class)
class BuildMetricJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BuildMetric>() {
    /**
     * A key's position in this list is the number selectName returns for it: "branch" yields 0 and
     * "modules_crash_count_metric" yields 20. The when branches and mask bits in fromJson rely on
     * this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("branch",
        "requested_tasks", "created_at", "git_head_commit_hash", "modules",
        "initialization_process_metric", "configuration_process_metric",
        "execution_process_metric", "overall_build_process_metric",
        "modules_source_count_metric", "modules_method_count_metric",
        "cache_hit_metric", "success_build_rate_metric",
        "dependency_resolve_process_metric", "parallel_execution_rate_metric",
        "modules_execution_process_metric", "modules_dependency_graph_metric",
        "modules_build_heatmap_metric", "non_cacheable_tasks_metric",
        "modules_source_size_metric", "modules_crash_count_metric")

    /**
     * Serves both the branch and git_head_commit_hash values, in both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "branch")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "requestedTasks")

    /**
     * Obtained for the primitive long type; a JSON null for created_at ends in unexpectedNull in
     * fromJson rather than being stored.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "createdAt")

    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
            "modules")

    /**
     * This adapter and the ones after it feed nullable properties, and fromJson stores whatever
     * they return, null included, with no null check.
     */
    private val nullableInitializationProcessMetricAdapter:
            JsonAdapter<InitializationProcessMetric?> =
        moshi.adapter(InitializationProcessMetric::class.java, emptySet(),
            "initializationProcessMetric")

    private val nullableConfigurationProcessMetricAdapter:
            JsonAdapter<ConfigurationProcessMetric?> =
        moshi.adapter(ConfigurationProcessMetric::class.java, emptySet(),
            "configurationProcessMetric")

    private val nullableExecutionProcessMetricAdapter: JsonAdapter<ExecutionProcessMetric?> =
        moshi.adapter(ExecutionProcessMetric::class.java, emptySet(), "executionProcessMetric")

    private val nullableOverallBuildProcessMetricAdapter: JsonAdapter<OverallBuildProcessMetric?> =
        moshi.adapter(OverallBuildProcessMetric::class.java, emptySet(),
            "overallBuildProcessMetric")

    private val nullableModulesSourceCountMetricAdapter:
            JsonAdapter<ModulesSourceCountMetric?> =
        moshi.adapter(ModulesSourceCountMetric::class.java, emptySet(),
            "modulesSourceCountMetric")

    private val nullableModulesMethodCountMetricAdapter:
            JsonAdapter<ModulesMethodCountMetric?> =
        moshi.adapter(ModulesMethodCountMetric::class.java, emptySet(),
            "modulesMethodCountMetric")

    private val nullableCacheHitMetricAdapter: JsonAdapter<CacheHitMetric?> =
        moshi.adapter(CacheHitMetric::class.java, emptySet(), "cacheHitMetric")

    private val nullableSuccessBuildRateMetricAdapter: JsonAdapter<SuccessBuildRateMetric?> =
        moshi.adapter(SuccessBuildRateMetric::class.java, emptySet(), "successBuildRateMetric")

    private val nullableDependencyResolveProcessMetricAdapter:
            JsonAdapter<DependencyResolveProcessMetric?> =
        moshi.adapter(DependencyResolveProcessMetric::class.java, emptySet(),
            "dependencyResolveProcessMetric")

    private val nullableParallelExecutionRateMetricAdapter: JsonAdapter<ParallelExecutionRateMetric?>
        = moshi.adapter(ParallelExecutionRateMetric::class.java, emptySet(),
        "parallelExecutionRateMetric")

    private val nullableModulesExecutionProcessMetricAdapter:
            JsonAdapter<ModulesExecutionProcessMetric?> =
        moshi.adapter(ModulesExecutionProcessMetric::class.java, emptySet(),
            "modulesExecutionProcessMetric")

    private val nullableModulesDependencyGraphMetricAdapter:
            JsonAdapter<ModulesDependencyGraphMetric?> =
        moshi.adapter(ModulesDependencyGraphMetric::class.java, emptySet(),
            "modulesDependencyGraphMetric")

    private val nullableModulesBuildHeatmapMetricAdapter: JsonAdapter<ModulesBuildHeatmapMetric?> =
        moshi.adapter(ModulesBuildHeatmapMetric::class.java, emptySet(), "modulesBuildHeatmap")

    private val nullableNonCacheableTasksMetricAdapter: JsonAdapter<NonCacheableTasksMetric?> =
        moshi.adapter(NonCacheableTasksMetric::class.java, emptySet(), "nonCacheableTasksMetric")

    private val nullableModulesSourceSizeMetricAdapter: JsonAdapter<ModulesSourceSizeMetric?> =
        moshi.adapter(ModulesSourceSizeMetric::class.java, emptySet(), "modulesSourceSizeMetric")

    private val nullableModulesCrashCountMetricAdapter: JsonAdapter<ModulesCrashCountMetric?> =
        moshi.adapter(ModulesCrashCountMetric::class.java, emptySet(), "modulesCrashCountMetric")

    @Volatile
    private var constructorRef: Constructor<BuildMetric>? = null

    /**
     * branch, requested_tasks and created_at are required. If one is absent, missingProperty is
     * thrown after the object closes. If one is present as null, unexpectedNull is thrown at once.
     * git_head_commit_hash and modules also reject null but may be absent, leaving their defaults
     * to BuildMetric.
     */
    override fun fromJson(reader: JsonReader): BuildMetric {
        var branch: String? = null
        var configurationProcessMetric: ConfigurationProcessMetric? = null
        var createdAt: Long? = null
        var executionProcessMetric: ExecutionProcessMetric? = null
        var gitHeadCommitHash: String? = null
        var initializationProcessMetric: InitializationProcessMetric? = null
        var modules: Set<String>? = null
        var requestedTasks: List<String>? = null
        var overallBuildProcessMetric: OverallBuildProcessMetric? = null
        var modulesSourceCountMetric: ModulesSourceCountMetric? = null
        var modulesMethodCountMetric: ModulesMethodCountMetric? = null
        var cacheHitMetric: CacheHitMetric? = null
        var successBuildRateMetric: SuccessBuildRateMetric? = null
        var dependencyResolveProcessMetric: DependencyResolveProcessMetric? = null
        var parallelExecutionRateMetric: ParallelExecutionRateMetric? = null
        var modulesExecutionProcessMetric: ModulesExecutionProcessMetric? = null
        var modulesDependencyGraphMetric: ModulesDependencyGraphMetric? = null
        var modulesBuildHeatmapMetric: ModulesBuildHeatmapMetric? = null
        var nonCacheableTasksMetric: NonCacheableTasksMetric? = null
        var modulesSourceSizeMetric: ModulesSourceSizeMetric? = null
        var modulesCrashCountMetric: ModulesCrashCountMetric? = null
        // Starts with all 32 bits set. Reading optional property n clears bit n, from bit 3 (0x8,
        // git_head_commit_hash) to bit 20 (0x100000, modules_crash_count_metric). Bits 0 to 2
        // belong to required properties and are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Yields -1 for any key not in options and otherwise the key's index in the options
            // list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and its value lets unknown fields pass without error.
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated key simply overwrites the earlier value, so the last occurrence wins.
                0 -> branch = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("branch", "branch", reader)

                1 -> requestedTasks = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull(
                            "requestedTasks", "requested_tasks",
                            reader
                        )

                2 -> createdAt = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("createdAt", "created_at", reader)

                3 -> {
                    gitHeadCommitHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "gitHeadCommitHash", "git_head_commit_hash", reader)
                    // Clearing a bit with AND is idempotent, so a duplicate key leaves the mask as
                    // it was after the first read.
                    mask0 = mask0 and 0x00000008.inv()
                }

            4 -> {
                modules = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "modules", "modules", reader
                )
                mask0 = mask0 and 0x00000010.inv()
            }

            5 -> {
                // A JSON null stored here still clears the bit, so an explicit null counts as
                // present and is passed to BuildMetric instead of its default.
                initializationProcessMetric = nullableInitializationProcessMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00000020.inv()
            }

            6 -> {
                configurationProcessMetric = nullableConfigurationProcessMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00000040.inv()
            }

            7 -> {
                executionProcessMetric = nullableExecutionProcessMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00000080.inv()
            }

            8 -> {
                overallBuildProcessMetric = nullableOverallBuildProcessMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00000100.inv()
            }

            9 -> {
                modulesSourceCountMetric = nullableModulesSourceCountMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00000200.inv()
            }

            10 -> {
                modulesMethodCountMetric = nullableModulesMethodCountMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00000400.inv()
            }

            11 -> {
                cacheHitMetric = nullableCacheHitMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00000800.inv()
            }

            12 -> {
                successBuildRateMetric = nullableSuccessBuildRateMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00001000.inv()
            }

            13 -> {
                dependencyResolveProcessMetric = nullableDependencyResolveProcessMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00002000.inv()
            }

            14 -> {
                parallelExecutionRateMetric = nullableParallelExecutionRateMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00004000.inv()
            }

            15 -> {
                modulesExecutionProcessMetric = nullableModulesExecutionProcessMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00008000.inv()
            }

            16 -> {
                modulesDependencyGraphMetric = nullableModulesDependencyGraphMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00010000.inv()
            }

            17 -> {
                modulesBuildHeatmapMetric = nullableModulesBuildHeatmapMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00020000.inv()
            }

            18 -> {
                nonCacheableTasksMetric = nullableNonCacheableTasksMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00040000.inv()
            }

            19 -> {
                modulesSourceSizeMetric = nullableModulesSourceSizeMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00080000.inv()
            }

            20 -> {
                modulesCrashCountMetric = nullableModulesCrashCountMetricAdapter.fromJson(reader)
                mask0 = mask0 and 0x00100000.inv()
            }
            }
        }
        // Missing-property checks happen only after the object is closed, in the constructor calls
        // below.
        reader.endObject()
        // Every property with a default value was read, so the primary constructor can be used.
        if (mask0 == 0xffe00007.toInt()) {
            // 0xffe00007 has bits 0 to 2 and 21 to 31 set and bits 3 to 20 clear, so equality
            // means all eighteen optional keys appeared. If only modules_crash_count_metric is
            // absent, bit 20 survives, mask0 is 0xfff00007, and the else branch runs. The casts of
            // gitHeadCommitHash and modules cannot fail here, because their bits are cleared only
            // after a non-null read.
            return BuildMetric(
                branch ?: throw Util.missingProperty("branch", "branch", reader),
                requestedTasks ?: throw Util.missingProperty("requestedTasks",
                    "requested_tasks", reader), createdAt ?: throw
                Util.missingProperty("createdAt", "created_at", reader), gitHeadCommitHash as String,
                modules as Set<String>, initializationProcessMetric, configurationProcessMetric,
                executionProcessMetric, overallBuildProcessMetric,
                modulesSourceCountMetric, modulesMethodCountMetric, cacheHitMetric,
                successBuildRateMetric,dependencyResolveProcessMetric, parallelExecutionRateMetric,
                modulesExecutionProcessMetric, modulesDependencyGraphMetric, modulesBuildHeatmapMetric,
                nonCacheableTasksMetric, modulesSourceSizeMetric, modulesCrashCountMetric,
            )
        } else {
            // Fall back to the synthetic defaults constructor, passing the mask of missing properties.
            var constructor = constructorRef
            // Taken on the first fallback call, or whenever another thread's cached value is not
            // yet visible.
            if (constructor == null) {
                // The types must list BuildMetric's constructor parameters in order, followed by
                // the Int mask and the marker type. If BuildMetric's properties change without
                // this list, getDeclaredConstructor throws NoSuchMethodException.
                constructor = BuildMetric::class.java.getDeclaredConstructor(
                    String::class.java, List::class.java, Long::class.javaPrimitiveType,
                    String::class.java, Set::class.java,
                    InitializationProcessMetric::class.java,
                    ConfigurationProcessMetric::class.java,
                    ExecutionProcessMetric::class.java,
                    OverallBuildProcessMetric::class.java,
                    ModulesSourceCountMetric::class.java,
                    ModulesMethodCountMetric::class.java,
                    CacheHitMetric::class.java,
                    SuccessBuildRateMetric::class.java,
                    DependencyResolveProcessMetric::class.java,
                    ParallelExecutionRateMetric::class.java,
                    ModulesExecutionProcessMetric::class.java,
                    ModulesDependencyGraphMetric::class.java,
                    ModulesBuildHeatmapMetric::class.java,
                    NonCacheableTasksMetric::class.java,
                    ModulesSourceSizeMetric::class.java,
                    ModulesCrashCountMetric::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            // mask0 tells the defaults constructor which defaulted parameters to fill from
            // BuildMetric's own defaults, and the trailing null fills the marker slot.
            // gitHeadCommitHash and modules can be null here only when their bits are still set,
            // meaning the defaults replace them.
            return constructor.newInstance(
                branch ?: throw Util.missingProperty("branch", "branch", reader),
                requestedTasks ?: throw Util.missingProperty("requestedTasks",
                    "requested_tasks", reader), createdAt ?: throw
                Util.missingProperty("createdAt", "created_at", reader), gitHeadCommitHash,
                modules, initializationProcessMetric, configurationProcessMetric,
                executionProcessMetric, overallBuildProcessMetric,
                modulesSourceCountMetric, modulesMethodCountMetric, cacheHitMetric,
                successBuildRateMetric, dependencyResolveProcessMetric,
                parallelExecutionRateMetric, modulesExecutionProcessMetric,
                modulesDependencyGraphMetric, modulesBuildHeatmapMetric, nonCacheableTasksMetric,
                modulesSourceSizeMetric,
                modulesCrashCountMetric, mask0, null
            )
        }
    }

    /**
     * Writes all 21 keys in options order whatever the metric values are, so unlike reading, no
     * key is ever left out of the output.
     */
    override fun toJson(writer: JsonWriter, value_: BuildMetric?) {
        if (value_ == null) {
            // Only a null top-level value is refused; null metric properties are still handed to
            // their adapters.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call must directly precede its value's toJson call, so every name and value
        // pair has to stay together when lines are reordered.
        writer.beginObject()
        writer.name("branch")
        stringAdapter.toJson(writer, value_.branch)
        writer.name("requested_tasks")
        listOfStringAdapter.toJson(writer, value_.requestedTasks)
        writer.name("created_at")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("git_head_commit_hash")
        stringAdapter.toJson(writer, value_.gitHeadCommitHash)
        writer.name("modules")
        setOfStringAdapter.toJson(writer, value_.modules)
        writer.name("initialization_process_metric")
        nullableInitializationProcessMetricAdapter.toJson(writer, value_.initializationProcessMetric)
        writer.name("configuration_process_metric")
        nullableConfigurationProcessMetricAdapter.toJson(writer, value_.configurationProcessMetric)
        writer.name("execution_process_metric")
        nullableExecutionProcessMetricAdapter.toJson(writer, value_.executionProcessMetric)
        writer.name("overall_build_process_metric")
        nullableOverallBuildProcessMetricAdapter.toJson(writer, value_.overallBuildProcessMetric)
        writer.name("modules_source_count_metric")
        nullableModulesSourceCountMetricAdapter.toJson(writer, value_.modulesSourceCountMetric)
        writer.name("modules_method_count_metric")
        nullableModulesMethodCountMetricAdapter.toJson(writer, value_.modulesMethodCountMetric)
        writer.name("cache_hit_metric")
        nullableCacheHitMetricAdapter.toJson(writer, value_.cacheHitMetric)
        writer.name("success_build_rate_metric")
        nullableSuccessBuildRateMetricAdapter.toJson(writer, value_.successBuildRateMetric)
        writer.name("dependency_resolve_process_metric")
        nullableDependencyResolveProcessMetricAdapter.toJson(writer,
            value_.dependencyResolveProcessMetric)
        writer.name("parallel_execution_rate_metric")
        nullableParallelExecutionRateMetricAdapter.toJson(writer,
            value_.parallelExecutionRateMetric)
        writer.name("modules_execution_process_metric")
        nullableModulesExecutionProcessMetricAdapter.toJson(writer,
            value_.modulesExecutionProcessMetric)
        writer.name("modules_dependency_graph_metric")
        nullableModulesDependencyGraphMetricAdapter.toJson(writer,
            value_.modulesDependencyGraphMetric)
        writer.name("modules_build_heatmap_metric")
        nullableModulesBuildHeatmapMetricAdapter.toJson(writer, value_.modulesBuildHeatmap)
        writer.name("non_cacheable_tasks_metric")
        nullableNonCacheableTasksMetricAdapter.toJson(writer, value_.nonCacheableTasksMetric)
        writer.name("modules_source_size_metric")
        nullableModulesSourceSizeMetricAdapter.toJson(writer, value_.modulesSourceSizeMetric)
        writer.name("modules_crash_count_metric")
        nullableModulesCrashCountMetricAdapter.toJson(writer, value_.modulesCrashCountMetric)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact length of the resulting text, so the builder never grows.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("BuildMetric").append(')')
        }
    }
}
