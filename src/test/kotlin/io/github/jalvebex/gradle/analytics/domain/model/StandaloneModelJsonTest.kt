/*
 * Checks several standalone model and per-module report classes against adapters from a default
 * Moshi. Each sample value must survive a write-then-read round trip. Missing or null required
 * keys must throw JsonDataException, and unknown keys, even ones holding nested arrays and
 * objects, must be skipped. Paired calls that differ only by a trailing constructor argument cover
 * both a set field and a defaulted optional one.
 */
package io.github.jalvebex.gradle.analytics.domain.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import io.github.jalvebex.gradle.analytics.domain.model.report.ModuleMethodCountReport
import io.github.jalvebex.gradle.analytics.domain.model.report.ModuleSourceCountReport
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class StandaloneModelJsonTest {
    private val moshi = Moshi.Builder().build()

    /**
     * Equality here is data-class equality, so any field that the adapter drops or reads back
     * differently makes the assertion fail.
     */
    private fun <T> roundTrip(type: Class<T>, value: T) {
        val adapter = moshi.adapter(type)
        assertEquals(value, adapter.fromJson(adapter.toJson(value)))
    }

    @Test
    fun `standalone model classes write to JSON and read back`() {
        roundTrip(
            ModulesDependencyGraph::class.java,
            ModulesDependencyGraph(
                listOf(
                    ModuleDependency(":app", "implementation", ":core"),
                    ModuleDependency(":core", "api", ":common")
                )
            )
        )
        roundTrip(Module::class.java, Module(":app", "/work/app"))
        roundTrip(TimespanPoint::class.java, TimespanPoint(5, 100, 200))
        roundTrip(TimespanPoint::class.java, TimespanPoint(5, 100))
        roundTrip(ModuleSourceCountReport::class.java, ModuleSourceCountReport(":app", 12, 0.5F, 1.5F))
        roundTrip(ModuleSourceCountReport::class.java, ModuleSourceCountReport(":app", 12, 0.5F))
        roundTrip(ModuleMethodCountReport::class.java, ModuleMethodCountReport(":core", 40, 0.25F, -2F))
        roundTrip(ModuleMethodCountReport::class.java, ModuleMethodCountReport(":core", 40, 0.25F))
    }

    @Test
    fun `keys are checked and unknown keys skipped`() {
        val module = moshi.adapter(Module::class.java)
        // absoluteDir is missing, so the required-key check fails even though path is valid.
        assertThrows(JsonDataException::class.java) { module.fromJson("""{"path":":app"}""") }
        assertThrows(JsonDataException::class.java) { module.fromJson("""{"path":null,"absoluteDir":"/a"}""") }
        assertEquals(Module(":app", "/a"), module.fromJson("""{"extra":[1,{"x":2}],"path":":app","absoluteDir":"/a"}"""))

        val point = moshi.adapter(TimespanPoint::class.java)
        // Omitting from throws, whereas a null third value is accepted below.
        assertThrows(JsonDataException::class.java) { point.fromJson("""{"value":1,"to":3}""") }
        assertThrows(JsonDataException::class.java) { point.fromJson("""{"value":null,"from":2}""") }
        assertEquals(TimespanPoint(1, 2, null), point.fromJson("""{"value":1,"from":2,"to":null}"""))

        val graph = moshi.adapter(ModulesDependencyGraph::class.java)
        assertThrows(JsonDataException::class.java) {
            // One element missing its dependency key fails the read of the whole graph.
            graph.fromJson("""{"dependencies":[{"path":":a","configuration":"api"}]}""")
        }

        val sourceCount = moshi.adapter(ModuleSourceCountReport::class.java)
        // coverage is required: a value without it throws.
        assertThrows(JsonDataException::class.java) { sourceCount.fromJson("""{"path":":a","value":1}""") }
        assertThrows(JsonDataException::class.java) {
            sourceCount.fromJson("""{"path":":a","value":null,"coverage":1}""")
        }
        val methodCount = moshi.adapter(ModuleMethodCountReport::class.java)
        // The expected value has no fourth argument. This passes only if neither diff_rate:3 nor
        // diffRate:null leaves the read value different from the constructor default.
        assertEquals(
            ModuleMethodCountReport(":a", 1, 0.5F),
            methodCount.fromJson("""{"path":":a","value":1,"coverage":0.5,"diff_rate":3,"diffRate":null}""")
        )
        assertThrows(JsonDataException::class.java) { methodCount.fromJson("""{"value":1,"coverage":0.5}""") }
    }
}
