/*
 * Rule that matches only when every child rule matches, combining the children's reactive results.
 */
package com.github.fennenia.jarules.rule;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.fennenia.jarules.rule.abstractrule.AbstractListRule;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collection;

public class And extends AbstractListRule
{
    @SafeVarargs
    protected And(Rule rule1, Rule rule2, Rule... ruleN)
    {
        super(rule1, rule2, ruleN);
    }

    protected And(Collection<Rule> rules)
    {
        super(rules);
    }

    @SafeVarargs
    public static And of(Rule rule1, Rule rule2, Rule... ruleN)
    {
        return Rule.newAnd(rule1, rule2, ruleN);
    }

    @JsonCreator
    public static And of(@JsonProperty("rules") Collection<Rule> rules)
    {
        return Rule.newAnd(rules);
    }

    @Override
    public <T> Single<Boolean> matchesAsync(T ctx)
    {
        // flatMap subscribes to every child Single, and all() emits false at the first false
        // result and disposes the rest, so later children may not finish. With an empty rule list
        // it emits true, and any child error fails the whole result.
        return Observable.fromIterable(getRules())
                .map(rule -> rule.matchesAsync(ctx))
                .flatMap(Single::toObservable)
                .all(match -> match.equals(true));
    }

    public static And fromString(String s)
    {
        return IOUtil.fromString(s, And.class);
    }
}
