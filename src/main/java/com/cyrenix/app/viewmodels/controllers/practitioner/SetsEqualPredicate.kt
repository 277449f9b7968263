/*
 * Reports two sets of id pairs as equal when each contains every member of the other, whatever the
 * sets' concrete types.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.functions.BiPredicate

    internal object SetsEqualPredicate : BiPredicate<Set<Pair<Int, Int?>>, Set<Pair<Int, Int?>>> {
        @Throws(Exception::class)
        override fun test(set1: Set<Pair<Int, Int?>>, set2: Set<Pair<Int, Int?>>): Boolean = set1.containsAll(set2) && set2.containsAll(set1)
    }
