/*
 * Command-line tool that chooses a model type from the first argument, parses the JSON file named
 * by the second into it with Moshi, and prints the parsed object followed by its re-serialized
 * JSON indented by two spaces.
 */
package io.github.jalvebex.gradle.analytics.example

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import io.github.jalvebex.gradle.analytics.domain.model.metric.BuildMetric
import io.github.jalvebex.gradle.analytics.domain.model.report.Report
import java.io.File
import kotlin.system.exitProcess

/** Reads a build metric or a report from a JSON file, prints it, then prints it written back. */
fun main(args: Array<String>) {
    val type = when (args.firstOrNull()) {
        "metric" -> BuildMetric::class.java
        "report" -> Report::class.java
        else -> null
    }
    // Exits with status 1 both for an unknown type word and for any argument count other than two,
    // so extra arguments are rejected.
    if (type == null || args.size != 2) {
        System.err.println("usage: metric FILE | report FILE")
        exitProcess(1)
    }
    printBack(type, File(args[1]))
}

private fun <T> printBack(type: Class<T>, file: File) {
    val adapter = Moshi.Builder().build().adapter(type)
    try {
        val value = adapter.fromJson(file.readText())
        println(value)
        println(adapter.indent("  ").toJson(value))
    } catch (e: JsonDataException) {
        System.err.println(e.message)
        exitProcess(1)
    } catch (e: JsonEncodingException) {
        System.err.println(e.message)
        exitProcess(1)
    }
}
