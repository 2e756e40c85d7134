/*
 * Constant rule whose reactive match always emits true, ignoring the context. newTrue returns a
 * fresh instance from the Rule factory on each call.
 */
package com.github.fennenia.jarules.rule;

import com.github.fennenia.jarules.rule.abstractrule.AbstractRule;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Single;

public class True extends AbstractRule
{
    @Override
    public <T> Single<Boolean> matchesAsync(T ctx)
    {
        return Single.just(true);
    }

    public static True newTrue()
    {
        return Rule.newTrue();
    }

    public static True fromString(String s)
    {
        return IOUtil.fromString(s, True.class);
    }
}
