/*
 * Generates symmetric n×n integer weight matrices with a zero diagonal as test inputs, printing
 * the size and then one row per line. With no arguments, run replays every embedded test line.
 * Otherwise it seeds the shared random from the arguments, loads them into the shared properties
 * and calls the named generator by reflection. Generators read n, min, d, from and to through the
 * property helpers, so both fields must be set before any generator runs.
 */
import java.io.StringReader
import java.util.Properties
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.random.Random

private const val MAX_N = 200
private const val MAX_C = 1000_000_000
/**
 * Each line is a generator name plus key=value arguments; run drops the leading word and the
 * trailing "> $".
 */
private val tests = """
    Tests random n=1 > $
    Tests random n=3 > $
    Tests random n=4 > $
    Tests random n=10 min=0.9 > $
    Tests random n=10 > $
    Tests random n=40 > $
    Tests random n=100 > $
    Tests random n=150 > $
    Tests random n=200 > $
    Tests random n=200 min=0.1 > $
    Tests random n=200 min=0.5 > $
    Tests random n=200 min=0.9 > $
    Tests random n=200 min=0.99 > $
    Tests random n=200 min=1.0 > $
    Tests alongTree n=30 > $
    Tests alongTree > $
    Tests alongTree d=0.1 > $
    Tests alongTree d=0.9 > $
    Tests alongTree d=0.1 from=0.1 to=0.2 > $
    Tests alongTree d=0.2 from=0 to=0.1 > $
    Tests alongTree d=0.3 from=0.5 to=0.6 > $
    Tests alongTree d=0.4 from=0.5 to=1 > $
    Tests byDistance n=31 > $
    Tests byDistance > $
    Tests alongTree n=31 d=0 from=0.5 to=0.5 > $
    Tests alongTree d=0 from=0.5 to=0.5 > $
    Tests alongTree d=0.1 from=0.5 to=0.5 > $
""".trimIndent().split("\n")

/**
 * Context usage:
 * [properties] -- arguments passed to the generator as properties.
 * [random] -- random generator.
 */
/** Returns list of lists of weights [0; [MAX_C]] with given [properties]. */
@Suppress("unused")
fun random(): List<IntArray> {
    val n = property("n", MAX_N)
    val min = propertyDouble("min", 0.0)
    val list = List(n) { IntArray(n) }
    // Symmetric matrix with a zero diagonal
    for (i in list.indices) {
        for (j in 0 until i) {
            // The lower bound scales with min: min=0.5 gives nextInt(500000000, 1000000001), and
            // min=1.0 makes every off-diagonal weight exactly MAX_C.
            list[i][j] = random.nextInt((MAX_C * min).roundToInt(), MAX_C + 1)
            list[j][i] = list[i][j]
        }
    }
    return list
}

@Suppress("unused")
fun alongTree(): List<IntArray> {
    val n = property("n", MAX_N)
    val d = propertyDouble("d", 0.5)
    val from = propertyDouble("from", 0.0)
    val to = propertyDouble("to", 1.0)
    val list = List(n) { IntArray(n) }
    for (i in list.indices) {
        for (j in 0 until i) {
            // Background weights lie in [0, MAX_C*d]; with d=0.1 that is at most 100000000.
            list[i][j] = random.nextInt((MAX_C * d).roundToInt() + 1)
            list[j][i] = list[i][j]
        }
    }

    // Picks a node k in [i, j) and makes its edge to the parent p heavy, then recurses on both halves
    fun fill(i: Int, j: Int, p: Int) {
        if (i == j) return
        // from and to pick k's range as fractions of the slice: i=0, j=11, from=0.5, to=0.6 gives
        // low=5, high=6.
        val low = i + ((j - 1 - i) * from).roundToInt()
        val high = i + ((j - 1 - i) * to).roundToInt()
        val k = random.nextInt(low, high + 1)
        if (p != -1) {
            // Mirroring a background weight w ≤ MAX_C*d gives a tree edge of at least MAX_C*(1-d).
            list[p][k] = MAX_C - list[p][k]
            list[k][p] = list[p][k]
        }
        fill(i, k, k)
        fill(k + 1, j, k)
    }
    // The root gets parent -1 and no edge, while every other index is chosen once and linked to
    // one parent, forming a spanning tree.
    fill(0, list.size, -1)
    return list
}

@Suppress("unused")
fun byDistance(): List<IntArray> {
    val n = property("n", MAX_N)
    return List(n) { a ->
        IntArray(n) { b ->
            (abs(a - b).toLong() * MAX_C / (n - 1)).toInt()
        }
    }
}

// TEST-GENERATOR-BASE INFRASTRUCTURE

private lateinit var random: Random
private lateinit var properties: Properties

private fun property(name: String, default: Int) = properties.getProperty(name)?.toInt() ?: default
private fun propertyDouble(name: String, default: Double) = properties.getProperty(name)?.toDouble() ?: default

private fun short(str: String) = if (str.length < 90) str else str.take(40) + "…" + str.takeLast(40)

fun main(args: Array<String>) {
    run(args)
}

private fun run(args: Array<String>) {
    if (args.isEmpty()) {
        for (test in tests) {
            // For "Tests random n=1 > $" this passes ["random", "n=1"].
            run(test.split(" ").drop(1).dropLast(2).toTypedArray())
        }
        return
    }
    // Mixing in the arguments' hash makes each argument set reproduce the same matrix.
    random = Random(56623930249305394L + args.contentHashCode())
    // Each argument after the name becomes one properties line, so "n=10" sets n to 10.
    properties = Properties().also { it.load(StringReader(args.drop(1).joinToString("\n"))) }
    // The anonymous object's enclosing class holds the top-level functions as static methods,
    // hence invoke with a null receiver.
    val test = object {}.javaClass.enclosingClass.getMethod(args[0]).invoke(null) as List<IntArray>
    println(test.size)
    for (row in test) println(row.joinToString(" "))
}
