/*
 * Rule that matches when at least one child rule matches.
 */
package com.github.fennenia.jarules.rule;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.fennenia.jarules.rule.abstractrule.AbstractListRule;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collection;

public class Or extends AbstractListRule
{
    @SafeVarargs
    protected Or(Rule rule1, Rule rule2, Rule... ruleN)
    {
        super(rule1, rule2, ruleN);
    }

    protected Or(@JsonProperty("rules") Collection<Rule> rules)
    {
        super(rules);
    }

    @SafeVarargs
    public static Or of(Rule rule1, Rule rule2, Rule... ruleN)
    {
        return Rule.newOr(rule1, rule2, ruleN);
    }

    @JsonCreator
    public static Or of(@JsonProperty("rules") Collection<Rule> rules)
    {
        return Rule.newOr(rules);
    }

    @Override
    public <T> Single<Boolean> matchesAsync(T ctx)
    {
        // flatMap subscribes to every child Single. any() emits true at the first true result and
        // disposes the rest, and it emits false for an empty rule list. For example, children
        // false, true, false yield true once the second one emits. A child error before any true
        // result fails the whole result.
        return Observable.fromIterable(getRules())
                .map(rule -> rule.matchesAsync(ctx))
                .flatMap(Single::toObservable)
                .any(matches -> matches.equals(true));
    }

    public static Or fromString(String s)
    {
        return IOUtil.fromString(s, Or.class);
    }
}
