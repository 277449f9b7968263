package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.functions.BiPredicate

// True when both sets hold the same top-level elements, i.e. the pairs without a second index.
internal object FormElementVisibilitySetsUnchanged : BiPredicate<Set<Pair<Int, Int?>>, Set<Pair<Int, Int?>>> {
    override fun test(old: Set<Pair<Int, Int?>>, current: Set<Pair<Int, Int?>>): Boolean {
        // Pairs with a non-null second are ignored, so {(1,null),(1,2)} and {(1,null)} count as
        // unchanged.
        val oldForms = old.filter { it.second == null }.map { it.first }.sorted()
        val currentForms = current.filter { it.second == null }.map { it.first }.sorted()
        return oldForms == currentForms
    }
}
