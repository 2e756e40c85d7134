/*
 * Constant rule whose reactive match always emits false, ignoring the context. newFalse returns a
 * fresh instance from the Rule factory on each call.
 */
package com.github.fennenia.jarules.rule;

import com.github.fennenia.jarules.rule.abstractrule.AbstractRule;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Single;

public class False extends AbstractRule
{
    @Override
    public <T> Single<Boolean> matchesAsync(T ctx)
    {
        return Single.just(false);
    }

    public static False newFalse()
    {
        return Rule.newFalse();
    }

    public static False fromString(String s)
    {
        return IOUtil.fromString(s, False.class);
    }
}
