// Stands in for the data-transport runtime's double-check provider (builds once, then hands back the same value) and instance factory
package n9

class a_2 private constructor(private val delegate: ih.a_2) : ih.a_2 {
    private val value by lazy { delegate.get() }

    override fun get(): Any? = value

    companion object {
        @JvmStatic
        fun a(provider: ih.a_2): ih.a_2 = provider as? a_2 ?: a_2(provider)
    }
}

class c_2(private val instance: Any) : ih.a_2 {
    override fun get(): Any = instance
}
