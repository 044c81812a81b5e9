/*
 * Tests a program that prints square matrices by running its main with argument strings, capturing
 * standard output and parsing that output into matrices. output swaps System.out around one main
 * call, and matrices walks the captured lines block by block, checking the shape, symmetry and
 * zero diagonal of each block. Each test then checks matrix sizes, weight ranges, exact printed
 * text, or that the edges of weight 1000000000 connect every vertex.
 */
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class TestsTest {
    /** Runs [main] as the program is started and returns the lines it prints. */
    private fun output(vararg args: String): List<String> {
        val bytes = ByteArrayOutputStream()
        val out = System.out
        // System.out is restored in finally so that a main call that throws does not leave later
        // tests printing into this buffer.
        System.setOut(PrintStream(bytes, true))
        try {
            main(arrayOf(*args))
        } finally {
            System.setOut(out)
        }
        // lines() yields a trailing empty string after the final newline, so "3\n0\n" gives ["3",
        // "0", ""] and dropLast removes the empty string.
        return bytes.toString().lines().dropLast(1)
    }

    /** Splits printed lines into matrices, checking each is n then n rows of n numbers, symmetric, zero diagonal. */
    private fun matrices(lines: List<String>): List<List<List<Long>>> {
        val result = mutableListOf<List<List<Long>>>()
        var at = 0
        while (at < lines.size) {
            val n = lines[at].toInt()
            val m = lines.subList(at + 1, at + 1 + n).map { row -> row.split(" ").map { it.toLong() } }
            for (i in 0 until n) {
                assertEquals(n, m[i].size)
                assertEquals(0, m[i][i])
                for (j in 0 until n) assertEquals(m[i][j], m[j][i])
            }
            result += m
            // Each block is one size line followed by n rows.
            at += n + 1
        }
        return result
    }

    @Test
    fun noArgumentPrintsEveryTestInOrder() {
        val sizes = matrices(output()).map { it.size }
        assertEquals(
            listOf(1, 3, 4, 10, 10, 40, 100, 150) + List(6) { 200 } + listOf(30) + List(7) { 200 } +
                listOf(31, 200, 31, 200, 200),
            sizes
        )
    }

    @Test
    fun randomKeepsWeightsWithinMinAndIsRepeatable() {
        val lines = output("random", "n=30", "min=0.9")
        val m = matrices(lines).single()
        // Only the lower triangle is checked, because matrices already asserted symmetry.
        for (i in m.indices) for (j in 0 until i) assertTrue(m[i][j] in 900_000_000..1_000_000_000)
        assertEquals(lines, output("random", "n=30", "min=0.9"))
    }

    @Test
    fun alongTreeMakesHeavyEdgesOverLightOnes() {
        assertEquals(
            listOf("3", "0 1000000000 0", "1000000000 0 1000000000", "0 1000000000 0"),
            output("alongTree", "n=3", "d=0", "from=0.5", "to=0.5")
        )
    }

    @Test
    fun alongTreeHeavyEdgesFormSpanningTree() {
        val m = matrices(output("alongTree", "n=30", "d=0")).single()
        val edges = m.indices.flatMap { i -> (0 until i).filter { m[i][it] == 1_000_000_000L }.map { i to it } }
        assertEquals(m.size - 1, edges.size)
        val joined = mutableSetOf(0)
        // Each pass extends the set reached from vertex 0 by at least one hop in any edge order,
        // so m.size passes reach every connected vertex.
        repeat(m.size) { edges.forEach { (a, b) -> if (a in joined || b in joined) joined += listOf(a, b) } }
        assertEquals(m.size, joined.size)
    }

    @Test
    fun byDistanceGrowsWithDistance() {
        assertEquals(
            listOf("3", "0 500000000 1000000000", "500000000 0 500000000", "1000000000 500000000 0"),
            output("byDistance", "n=3")
        )
    }
}
