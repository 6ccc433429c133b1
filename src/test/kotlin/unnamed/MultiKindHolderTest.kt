package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class MultiKindHolderTest {
    @Test
    fun dateOffsetsMapBackToTheDigitsTheyCameFrom() {
        val holder = MultiKindHolder(14).apply { payload = SeparatorLayout(2, 5, 8) }
        // Each cursor place in the eight digits comes back from the separated text unchanged.
        (0..8).forEach { assertEquals(it, holder.transformedToOriginal(holder.originalToTransformed(it))) }
        // Just before each separator of "12/34/5678".
        assertEquals(2, holder.transformedToOriginal(2))
        assertEquals(4, holder.transformedToOriginal(5))
    }
}
