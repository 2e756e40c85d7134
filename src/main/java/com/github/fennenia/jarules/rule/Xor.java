/*
 * Rule that matches when exactly one of two rules matches.
 */
package com.github.fennenia.jarules.rule;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.fennenia.jarules.rule.abstractrule.AbstractBinaryRule;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Single;

public class Xor extends AbstractBinaryRule
{
    protected Xor(Rule lhs, Rule rhs)
    {
        super(lhs, rhs);
    }

    @JsonCreator
    public static Xor of(@JsonProperty("lhs") Rule lhs, @JsonProperty("rhs") Rule rhs)
    {
        return new Xor(lhs, rhs);
    }

    @Override
    public <T> Single<Boolean> matchesAsync(T ctx)
    {
        // zip waits for both sides, so neither side is ever skipped. For example, true and false
        // give true, while true and true give false. An error on either side fails the result.
        return Single.zip(lhs.matchesAsync(ctx), rhs.matchesAsync(ctx), Boolean::logicalXor);
    }

    public static Xor fromString(String s)
    {
        return IOUtil.fromString(s, Xor.class);
    }
}
