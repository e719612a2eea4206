/*
 * Converts ModuleExecutionProcess objects to and from JSON objects with seven snake_case keys, one
 * per constructor property. fromJson matches each key against the options table by index and reads
 * its value with a delegate adapter for that type. The delegates come from the Moshi instance
 * once, at construction. Values wait in locals until the object ends. toJson writes the same keys
 * in the same order through the same delegates, and the long and float delegates each serve two
 * properties. Every key except diff_rate is required and may not be JSON null.
 */
package io.github.jalvebex.gradle.analytics.domain.model.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.github.jalvebex.gradle.analytics.domain.model.TimespanPoint

class ModuleExecutionProcessJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModuleExecutionProcess>() {
    /**
     * Order matters here: selectName returns the position of the matched key in this table, and
     * the when branches in fromJson switch on those positions, so adding or reordering a key means
     * changing both places.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "path",
            "avg_median_duration",
            "avg_median_parallel_duration",
            "avg_median_parallel_rate",
            "avg_median_coverage",
            "avg_median_durations",
            "diff_rate",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "path",
        )

    /**
     * Shared by avg_median_duration and avg_median_parallel_duration; the last argument names only
     * the first of them.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "avgMedianExecInMillis",
        )

    /**
     * Shared by avg_median_parallel_rate and avg_median_coverage, resolved for the primitive float
     * type.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(
            Float::class.javaPrimitiveType,
            emptySet(),
            "avgMedianParallelRate",
        )

    private val listOfTimespanPointAdapter: JsonAdapter<List<TimespanPoint>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TimespanPoint::class.java,
            ),
            emptySet(),
            "avgMedianExecs",
        )

    /**
     * Resolved for the boxed Float type, unlike floatAdapter above, so a diff_rate value can come
     * through as null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "diffRate",
        )

    /**
     * Capacity 44 fits the result exactly: 21 characters of the prefix, 22 of the class name and
     * one closing parenthesis.
     */
    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("ModuleExecutionProcess").append(')')
        }

    override fun fromJson(reader: JsonReader): ModuleExecutionProcess {
        // Each local stays null until its key is seen, and a key that appears twice keeps the last
        // value read.
        var path: String? = null
        var avgMedianExecInMillis: Long? = null
        var avgMedianParallelExecInMillis: Long? = null
        var avgMedianParallelRate: Float? = null
        var avgMedianCoverageRate: Float? = null
        var avgMedianExecs: List<TimespanPoint>? = null
        var diffRate: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped by skipping both the name and its whole value,
                    // nested objects or arrays included, so the reader stays lined up on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required key fails at once, with an error naming both the
                // Kotlin property and the JSON key, rather than at the end of the object.
                0 ->
                    path =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "path",
                                "path",
                                reader,
                            )
                1 ->
                    avgMedianExecInMillis =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "avgMedianExecInMillis",
                                "avg_median_duration",
                                reader,
                            )
                2 ->
                    avgMedianParallelExecInMillis =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "avgMedianParallelExecInMillis",
                                "avg_median_parallel_duration",
                                reader,
                            )
                3 ->
                    avgMedianParallelRate =
                        floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "avgMedianParallelRate",
                                "avg_median_parallel_rate",
                                reader,
                            )
                4 ->
                    avgMedianCoverageRate =
                        floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "avgMedianCoverageRate",
                                "avg_median_coverage",
                                reader,
                            )
                5 ->
                    avgMedianExecs =
                        listOfTimespanPointAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "avgMedianExecs",
                                "avg_median_durations",
                                reader,
                            )
                // diff_rate is optional: a null or absent value leaves diffRate null and raises no
                // error.
                6 -> diffRate = nullableFloatAdapter.fromJson(reader)
                else -> {}
            }
        }
        // Runs after the loop has consumed every name, so the reader has left the object before
        // the result is built.
        reader.endObject()

        // Required keys never seen in the object fail here with a missing-property error, checked
        // in argument order; an object holding only path, for example, fails on
        // avg_median_duration.
        return ModuleExecutionProcess(
            path =
                path ?: throw Util.missingProperty(
                    "path",
                    "path",
                    reader,
                ),
            avgMedianExecInMillis =
                avgMedianExecInMillis ?: throw Util.missingProperty(
                    "avgMedianExecInMillis",
                    "avg_median_duration",
                    reader,
                ),
            avgMedianParallelExecInMillis =
                avgMedianParallelExecInMillis ?: throw Util.missingProperty(
                    "avgMedianParallelExecInMillis",
                    "avg_median_parallel_duration",
                    reader,
                ),
            avgMedianParallelRate =
                avgMedianParallelRate ?: throw Util.missingProperty(
                    "avgMedianParallelRate",
                    "avg_median_parallel_rate",
                    reader,
                ),
            avgMedianCoverageRate =
                avgMedianCoverageRate ?: throw Util.missingProperty(
                    "avgMedianCoverageRate",
                    "avg_median_coverage",
                    reader,
                ),
            avgMedianExecs =
                avgMedianExecs ?: throw Util.missingProperty(
                    "avgMedianExecs",
                    "avg_median_durations",
                    reader,
                ),
            diffRate = diffRate,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ModuleExecutionProcess?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all seven keys in the order of the options table, so output from toJson reads
        // back through fromJson.
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(
            writer,
            value_.path,
        )
        writer.name("avg_median_duration")
        longAdapter.toJson(
            writer,
            value_.avgMedianExecInMillis,
        )
        writer.name("avg_median_parallel_duration")
        longAdapter.toJson(
            writer,
            value_.avgMedianParallelExecInMillis,
        )
        writer.name("avg_median_parallel_rate")
        floatAdapter.toJson(
            writer,
            value_.avgMedianParallelRate,
        )
        writer.name("avg_median_coverage")
        floatAdapter.toJson(
            writer,
            value_.avgMedianCoverageRate,
        )
        writer.name("avg_median_durations")
        listOfTimespanPointAdapter.toJson(
            writer,
            value_.avgMedianExecs,
        )
        // Written even when diffRate is null; whether the key then appears with a JSON null or is
        // left out depends on the writer's serializeNulls setting.
        writer.name("diff_rate")
        nullableFloatAdapter.toJson(
            writer,
            value_.diffRate,
        )
        writer.endObject()
    }
}
