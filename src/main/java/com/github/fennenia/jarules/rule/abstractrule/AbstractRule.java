/*
 * Gives rules their shared combinators and evaluation plumbing. or and and put this rule first,
 * ahead of the arguments, and pass the list to the Rule factories, while xor and not wrap this
 * rule directly. toString renders the rule as YAML, and synchronous matching runs the asynchronous
 * path and blocks for its single result.
 */
package com.github.fennenia.jarules.rule.abstractrule;

import com.github.fennenia.jarules.rule.And;
import com.github.fennenia.jarules.rule.Not;
import com.github.fennenia.jarules.rule.Or;
import com.github.fennenia.jarules.rule.Rule;
import com.github.fennenia.jarules.rule.Xor;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.NonNull;

public abstract class AbstractRule implements Rule {
    @Override
    public Or or(@NonNull final Rule... ruleN) {
        return Rule.newOr(collect(this, ruleN));
    }

    @Override
    public And and(@NonNull final Rule... ruleN) {
        return Rule.newAnd(collect(this, ruleN));
    }

    @Override
    public Xor xor(@NonNull final Rule rhs) {
        return Rule.newXor(this, rhs);
    }

    @Override
    public Not not() {
        return Rule.newNot(this);
    }

    @Override
    public String toString() {
        return IOUtil.toString(this);
    }

    @Override
    public <T> boolean matches(@NonNull final T ctx) {
        // Blocks the calling thread until the Single emits, and an error from it is rethrown here.
        return matchesAsync(ctx).blockingGet();
    }

    @Override
    public <T> Single<Boolean> matchesAsync(final Single<T> ctx) {
        return ctx.flatMap(c -> matchesAsync(c));
    }

    /**
     * For a.or(b, c) the list is [a, b, c]. Its capacity is the argument count plus one.
     */
    protected static List<Rule> collect(final Rule thisRule,
                                        final Rule[] otherRules) {
        final List<Rule> collected = new ArrayList<>(otherRules.length + 1);

        collected.add(thisRule);
        collected.addAll(Arrays.asList(otherRules));

        return collected;
    }
}
