/*
 * Declares a marker annotation with no members, which the model data classes carry.
 */
package io.github.jalvebex.gradle

annotation class ExcludeJacocoGenerated
