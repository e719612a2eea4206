/*
 * Converts Report objects to and from JSON objects with snake_case keys, using Moshi. Reading
 * walks the object key by key and matches each name against a fixed option list. Each value goes
 * to a per-type delegate adapter, and a bit mask records which of the nineteen optional reports
 * appeared; branch and requested_tasks are required. When every optional key appeared, Report's
 * constructor is called directly; otherwise Kotlin's defaults-aware constructor is looked up
 * reflectively, cached, and absent keys take their declared defaults. Writing emits all twenty-one
 * keys in the same fixed order, and both directions share delegates resolved once from the Moshi
 * instance.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is requested from the given Moshi when this adapter is built, so each
 * nested report type must be resolvable by that Moshi at construction time rather than at first
 * read.
 */
class ReportJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Report>() {
  /**
   * The position of a name in this list is the index selectName returns, and fromJson's branches
   * rely on it: index n for n from 2 to 20 clears mask bit 1 shl n. Reordering or inserting a name
   * means renumbering those branches, their bit constants and the all-present value 0xffe00003
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("branch",
      "requested_tasks", "initialization_process_report", "configuration_process_report",
      "execution_process_report", "overall_build_process_report", "modules_source_count_report",
      "modules_method_count_report", "cache_hit_report", "success_build_rate_report",
      "dependency_resolve_process_report", "parallel_execution_rate_report",
      "modules_execution_process_report", "modules_dependency_graph_report",
      "redundant_dependency_graph_report", "modules_timeline_report", "build_status_report",
      "modules_build_heatmap_report", "non_cacheable_tasks_report",
      "modules_source_size_report", "modules_crash_count_report")

  /**
   * One instance serves both required string keys; the last argument only labels errors raised
   * while Moshi looks the adapter up.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "branch")

  /**
   * This and the following delegates are typed nullable, so a JSON null for an optional report is
   * returned as null and stored, never rejected.
   */
  private val nullableInitializationProcessReportAdapter:
      JsonAdapter<InitializationProcessReport?> =
      moshi.adapter(InitializationProcessReport::class.java, emptySet(),
      "initializationProcessReport")

  private val nullableConfigurationProcessReportAdapter:
      JsonAdapter<ConfigurationProcessReport?> =
      moshi.adapter(ConfigurationProcessReport::class.java, emptySet(),
      "configurationProcessReport")

  private val nullableExecutionProcessReportAdapter: JsonAdapter<ExecutionProcessReport?> =
      moshi.adapter(ExecutionProcessReport::class.java, emptySet(), "executionProcessReport")

  private val nullableOverallBuildProcessReportAdapter: JsonAdapter<OverallBuildProcessReport?> =
      moshi.adapter(OverallBuildProcessReport::class.java, emptySet(),
      "overallBuildProcessReport")

  private val nullableModulesSourceCountReportAdapter: JsonAdapter<ModulesSourceCountReport?> =
      moshi.adapter(ModulesSourceCountReport::class.java, emptySet(), "modulesSourceCountReport")

  private val nullableModulesMethodCountReportAdapter: JsonAdapter<ModulesMethodCountReport?> =
      moshi.adapter(ModulesMethodCountReport::class.java, emptySet(), "modulesMethodCountReport")

  private val nullableCacheHitReportAdapter: JsonAdapter<CacheHitReport?> =
      moshi.adapter(CacheHitReport::class.java, emptySet(), "cacheHitReport")

  private val nullableSuccessBuildRateReportAdapter: JsonAdapter<SuccessBuildRateReport?> =
      moshi.adapter(SuccessBuildRateReport::class.java, emptySet(),
      "successBuildRateReport")

  private val nullableDependencyResolveProcessReportAdapter:
      JsonAdapter<DependencyResolveProcessReport?> =
      moshi.adapter(DependencyResolveProcessReport::class.java, emptySet(),
      "dependencyResolveProcessReport")

  private val nullableParallelExecutionRateReportAdapter:
      JsonAdapter<ParallelExecutionRateReport?> =
      moshi.adapter(ParallelExecutionRateReport::class.java, emptySet(),
      "parallelExecutionRateReport")

  private val nullableModulesExecutionProcessReportAdapter:
      JsonAdapter<ModulesExecutionProcessReport?> =
      moshi.adapter(ModulesExecutionProcessReport::class.java, emptySet(),
      "modulesExecutionProcessReport")

  private val nullableModulesDependencyGraphReportAdapter:
      JsonAdapter<ModulesDependencyGraphReport?> =
      moshi.adapter(ModulesDependencyGraphReport::class.java, emptySet(),
      "modulesDependencyGraphReport")

  private val nullableRedundantDependencyGraphReportAdapter:
      JsonAdapter<RedundantDependencyGraphReport?> =
      moshi.adapter(RedundantDependencyGraphReport::class.java, emptySet(),
      "redundantDependencyGraphReport")

  private val nullableModulesTimelineReportAdapter: JsonAdapter<ModulesTimelineReport?> =
      moshi.adapter(ModulesTimelineReport::class.java, emptySet(), "modulesTimelineReport")

  private val nullableBuildStatusReportAdapter: JsonAdapter<BuildStatusReport?> =
      moshi.adapter(BuildStatusReport::class.java, emptySet(), "buildStatusReport")

  private val nullableModulesBuildHeatmapReportAdapter: JsonAdapter<ModulesBuildHeatmapReport?> =
      moshi.adapter(ModulesBuildHeatmapReport::class.java, emptySet(),
      "modulesBuildHeatmapReport")

  private val nullableNonCacheableTasksReportAdapter: JsonAdapter<NonCacheableTasksReport?> =
      moshi.adapter(NonCacheableTasksReport::class.java, emptySet(), "nonCacheableTasksReport")

  private val nullableModulesSourceSizeReportAdapter: JsonAdapter<ModulesSourceSizeReport?> =
      moshi.adapter(ModulesSourceSizeReport::class.java, emptySet(), "modulesSourceSizeReport")

  private val nullableModulesCrashCountReportAdapter: JsonAdapter<ModulesCrashCountReport?> =
      moshi.adapter(ModulesCrashCountReport::class.java, emptySet(), "modulesCrashCountReport")

  @Volatile
  private var constructorRef: Constructor<Report>? = null

  /**
   * The capacity 28 is exactly the length of the resulting text, "GeneratedJsonAdapter(Report)".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Report").append(')')
  }

  /**
   * Expects the reader to be positioned at a JSON object; a required key that is missing or null
   * raises a JsonDataException naming both the Kotlin property and the JSON key.
   */
  override fun fromJson(reader: JsonReader): Report {
    // Every slot starts as null; for the two required strings null means "not seen", which is
    // checked after the loop.
    var _branch: String? = null
    var _requestedTasks: String? = null
    var _initializationProcessReport: InitializationProcessReport? = null
    var _configurationProcessReport: ConfigurationProcessReport? = null
    var _executionProcessReport: ExecutionProcessReport? = null
    var _overallBuildProcessReport: OverallBuildProcessReport? = null
    var _modulesSourceCountReport: ModulesSourceCountReport? = null
    var _modulesMethodCountReport: ModulesMethodCountReport? = null
    var _cacheHitReport: CacheHitReport? = null
    var _successBuildRateReport: SuccessBuildRateReport? = null
    var _dependencyResolveProcessReport: DependencyResolveProcessReport? = null
    var _parallelExecutionRateReport: ParallelExecutionRateReport? = null
    var _modulesExecutionProcessReport: ModulesExecutionProcessReport? = null
    var _modulesDependencyGraphReport: ModulesDependencyGraphReport? = null
    var _redundantDependencyGraphReport: RedundantDependencyGraphReport? = null
    var _modulesTimelineReport: ModulesTimelineReport? = null
    var _buildStatusReport: BuildStatusReport? = null
    var _modulesBuildHeatmapReport: ModulesBuildHeatmapReport? = null
    var _nonCacheableTasksReport: NonCacheableTasksReport? = null
    var _modulesSourceSizeReport: ModulesSourceSizeReport? = null
    var _modulesCrashCountReport: ModulesCrashCountReport? = null
    // Starts with all 32 bits set; each optional key read clears its own bit. With all nineteen
    // optional keys present, bits 2 through 20 are cleared and the value becomes 0xffe00003, since
    // bits 0, 1 and 21 to 31 stay set.
    var mask0 = -1
    // Throws if the current token is not the start of an object, so arrays or scalars fail before
    // any field is touched.
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice, and the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // The string adapter yields null for a JSON null, which is turned into an error here, so
        // an explicit null fails at once instead of waiting for the missing-key check.
        0 -> _branch = stringAdapter.fromJson(reader) ?: throw unexpectedNull("branch", "branch",
            reader)
        1 -> _requestedTasks = stringAdapter.fromJson(reader) ?:
            throw unexpectedNull("requestedTasks", "requested_tasks", reader)
        // The bit is cleared even when the value read is JSON null, so an explicit null reaches
        // Report as null rather than falling back to the constructor default.
        2 -> {
          _initializationProcessReport = nullableInitializationProcessReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          _configurationProcessReport = nullableConfigurationProcessReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          _executionProcessReport = nullableExecutionProcessReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          _overallBuildProcessReport = nullableOverallBuildProcessReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          _modulesSourceCountReport = nullableModulesSourceCountReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          _modulesMethodCountReport = nullableModulesMethodCountReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          _cacheHitReport = nullableCacheHitReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          _successBuildRateReport = nullableSuccessBuildRateReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          _dependencyResolveProcessReport =
              nullableDependencyResolveProcessReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          _parallelExecutionRateReport =
              nullableParallelExecutionRateReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          _modulesExecutionProcessReport =
              nullableModulesExecutionProcessReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          _modulesDependencyGraphReport =
              nullableModulesDependencyGraphReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          _redundantDependencyGraphReport =
              nullableRedundantDependencyGraphReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          _modulesTimelineReport = nullableModulesTimelineReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
          _buildStatusReport = nullableBuildStatusReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x10000.inv()
        }
        17 -> {
          _modulesBuildHeatmapReport = nullableModulesBuildHeatmapReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000.inv()
        }
        18 -> {
          _nonCacheableTasksReport = nullableNonCacheableTasksReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x40000.inv()
        }
        19 -> {
          _modulesSourceSizeReport = nullableModulesSourceSizeReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x80000.inv()
        }
        20 -> {
          _modulesCrashCountReport = nullableModulesCrashCountReportAdapter.fromJson(reader)
          mask0 = mask0 and 0x100000.inv()
        }
        -1 -> {
          // Keys not in the options list, with their whole values including nested objects, are
          // skipped, so extra fields in the input are tolerated.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; must run before returning so the reader stays positioned
    // correctly for any enclosing structure.
    reader.endObject()
    // All optional properties present: call the primary constructor directly.
    if (mask0 == 0xffe00003.toInt()) {
      // Runs only when every optional key was present; the required strings are still checked
      // here, because their bits are never cleared and so tell nothing about presence.
      return Report(
        branch = _branch ?: throw missingProperty("branch", "branch", reader),
        requestedTasks = _requestedTasks ?: throw missingProperty("requestedTasks",
            "requested_tasks", reader),
        initializationProcessReport = _initializationProcessReport,
        configurationProcessReport = _configurationProcessReport,
        executionProcessReport = _executionProcessReport,
        overallBuildProcessReport = _overallBuildProcessReport,
        modulesSourceCountReport = _modulesSourceCountReport,
        modulesMethodCountReport = _modulesMethodCountReport,
        cacheHitReport = _cacheHitReport,
        successBuildRateReport = _successBuildRateReport,
        dependencyResolveProcessReport = _dependencyResolveProcessReport,
        parallelExecutionRateReport = _parallelExecutionRateReport,
        modulesExecutionProcessReport = _modulesExecutionProcessReport,
        modulesDependencyGraphReport = _modulesDependencyGraphReport,
        redundantDependencyGraphReport = _redundantDependencyGraphReport,
        modulesTimelineReport = _modulesTimelineReport,
        buildStatusReport = _buildStatusReport,
        modulesBuildHeatmapReport = _modulesBuildHeatmapReport,
        nonCacheableTasksReport = _nonCacheableTasksReport,
        modulesSourceSizeReport = _modulesSourceSizeReport,
        modulesCrashCountReport = _modulesCrashCountReport,
      )
    } else {
      // Some properties missing: use the synthetic defaults constructor with the mask.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Report> = this.constructorRef ?:
          Report::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          InitializationProcessReport::class.java,
          ConfigurationProcessReport::class.java,
          ExecutionProcessReport::class.java,
          OverallBuildProcessReport::class.java,
          ModulesSourceCountReport::class.java,
          ModulesMethodCountReport::class.java,
          CacheHitReport::class.java,
          SuccessBuildRateReport::class.java,
          DependencyResolveProcessReport::class.java,
          ParallelExecutionRateReport::class.java,
          ModulesExecutionProcessReport::class.java,
          ModulesDependencyGraphReport::class.java,
          RedundantDependencyGraphReport::class.java,
          ModulesTimelineReport::class.java,
          BuildStatusReport::class.java,
          ModulesBuildHeatmapReport::class.java,
          NonCacheableTasksReport::class.java,
          ModulesSourceSizeReport::class.java,
          ModulesCrashCountReport::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        // Only the first caller pays for the reflective lookup; concurrent first reads may each
        // perform it, and the value stored last is kept.
        this@ReportJsonAdapter.constructorRef = this
      }
      // Argument order must match the parameter list given to getDeclaredConstructor. The mask
      // tells the synthetic constructor which parameters to default: if only cache_hit_report was
      // absent, bit 0x100 stays set, mask0 is 0xffe00103, and cacheHitReport takes its declared
      // default. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
        _branch ?: throw missingProperty("branch", "branch", reader),
        _requestedTasks ?: throw missingProperty("requestedTasks", "requested_tasks", reader),
        _initializationProcessReport,
        _configurationProcessReport,
        _executionProcessReport,
        _overallBuildProcessReport,
        _modulesSourceCountReport,
        _modulesMethodCountReport,
        _cacheHitReport,
        _successBuildRateReport,
        _dependencyResolveProcessReport,
        _parallelExecutionRateReport,
        _modulesExecutionProcessReport,
        _modulesDependencyGraphReport,
        _redundantDependencyGraphReport,
        _modulesTimelineReport,
        _buildStatusReport,
        _modulesBuildHeatmapReport,
        _nonCacheableTasksReport,
        _modulesSourceSizeReport,
        _modulesCrashCountReport,
        mask0,
        null,
      )
    }
  }

  /**
   * A null Report is refused with an exception; callers wanting null support wrap this adapter
   * with nullSafe(), which handles null before this method runs.
   */
  override fun toJson(writer: JsonWriter, value_: Report?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, so output read back through fromJson
    // hits the branches in order.
    writer.beginObject()
    // Required strings are written through the same adapter used for reading.
    writer.name("branch")
    stringAdapter.toJson(writer, value_.branch)
    writer.name("requested_tasks")
    stringAdapter.toJson(writer, value_.requestedTasks)
    // A null report is passed to its nullable delegate; with the writer's serializeNulls off,
    // Moshi drops both this name and the null, so the key is simply absent and a later read
    // restores the constructor default instead of null.
    writer.name("initialization_process_report")
    nullableInitializationProcessReportAdapter.toJson(writer, value_.initializationProcessReport)
    writer.name("configuration_process_report")
    nullableConfigurationProcessReportAdapter.toJson(writer,
        value_.configurationProcessReport)
    writer.name("execution_process_report")
    nullableExecutionProcessReportAdapter.toJson(writer, value_.executionProcessReport)
    writer.name("overall_build_process_report")
    nullableOverallBuildProcessReportAdapter.toJson(writer,
        value_.overallBuildProcessReport)
    writer.name("modules_source_count_report")
    nullableModulesSourceCountReportAdapter.toJson(writer, value_.modulesSourceCountReport)
    writer.name("modules_method_count_report")
    nullableModulesMethodCountReportAdapter.toJson(writer, value_.modulesMethodCountReport)
    writer.name("cache_hit_report")
    nullableCacheHitReportAdapter.toJson(writer, value_.cacheHitReport)
    writer.name("success_build_rate_report")
    nullableSuccessBuildRateReportAdapter.toJson(writer, value_.successBuildRateReport)
    writer.name("dependency_resolve_process_report")
    nullableDependencyResolveProcessReportAdapter.toJson(writer,
        value_.dependencyResolveProcessReport)
    writer.name("parallel_execution_rate_report")
    nullableParallelExecutionRateReportAdapter.toJson(writer, value_.parallelExecutionRateReport)
    writer.name("modules_execution_process_report")
    nullableModulesExecutionProcessReportAdapter.toJson(writer,
        value_.modulesExecutionProcessReport)
    writer.name("modules_dependency_graph_report")
    nullableModulesDependencyGraphReportAdapter.toJson(writer, value_.modulesDependencyGraphReport)
    writer.name("redundant_dependency_graph_report")
    nullableRedundantDependencyGraphReportAdapter.toJson(writer,
        value_.redundantDependencyGraphReport)
    writer.name("modules_timeline_report")
    nullableModulesTimelineReportAdapter.toJson(writer, value_.modulesTimelineReport)
    writer.name("build_status_report")
    nullableBuildStatusReportAdapter.toJson(writer, value_.buildStatusReport)
    writer.name("modules_build_heatmap_report")
    nullableModulesBuildHeatmapReportAdapter.toJson(writer, value_.modulesBuildHeatmapReport)
    writer.name("non_cacheable_tasks_report")
    nullableNonCacheableTasksReportAdapter.toJson(writer, value_.nonCacheableTasksReport)
    writer.name("modules_source_size_report")
    nullableModulesSourceSizeReportAdapter.toJson(writer, value_.modulesSourceSizeReport)
    writer.name("modules_crash_count_report")
    nullableModulesCrashCountReportAdapter.toJson(writer, value_.modulesCrashCountReport)
    // Closes the object; every name written above must be matched by exactly one value before this
    // call, or the writer rejects the structure.
    writer.endObject()
  }
}
