/*
 * Lazily wraps a generator as an iterator that calls it once per requested element.
 */
package unnamed

// Yields values from the generator until it returns null.
fun SequenceBuilderCoroutine(generateNextValue: NextValueGenerator) = iterator {
    while (true) {
        // Null ends the iteration, so null is never yielded.
        val value = generateNextValue.invoke() ?: break
        yield(value)
    }
}
