/*
 * Rule that inverts the result of one wrapped rule.
 */
package com.github.fennenia.jarules.rule;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.fennenia.jarules.rule.abstractrule.AbstractUnaryRule;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Single;

public class Not extends AbstractUnaryRule
{
    protected Not(Rule rule)
    {
        super(rule);
    }

    @JsonCreator
    public static Not of(@JsonProperty("rule") Rule rule)
    {
        return Rule.newNot(rule);
    }

    @Override
    public <T> Single<Boolean> matchesAsync(T ctx)
    {
        // The child is read at evaluation time through Single.just, so a null child fails then
        // with NullPointerException. Child errors pass through unchanged, and only a successful
        // result is negated.
        return Single.just(getRule())
                .flatMap(rule -> rule.matchesAsync(ctx))
                .map(result -> !result);
    }

    public static Not fromString(String s)
    {
        return IOUtil.fromString(s, Not.class);
    }
}
