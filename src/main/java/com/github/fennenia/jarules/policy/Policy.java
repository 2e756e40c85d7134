/*
 * Holds an unmodifiable map from rule names to rules and forwards each match request to the named
 * rule. Updates never change an instance: withRule copies the entries into a fresh HashMap, adds
 * one and wraps the result in a new Policy. The of factory is the Jackson creator for a "rules"
 * object, and toString and fromString both delegate to IOUtil.
 */
package com.github.fennenia.jarules.policy;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.github.fennenia.jarules.rule.Rule;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY)
public class Policy
{
    @NonNull
    protected final Map<String, Rule> rules;

    protected Policy()
    {
        this(new HashMap<>());
    }

    protected Policy(Map<String, Rule> rules)
    {
        // The wrapper is a view of the passed map, not a copy, so later writes to that map show
        // through here.
        this.rules = Collections.unmodifiableMap(rules);
    }

    @JsonCreator
    public static Policy of(@JsonProperty("rules") @NonNull Map<String, Rule> rules)
    {
        return new Policy(rules);
    }

    public static Policy create()
    {
        return new Policy();
    }

    public Policy withRule(@NonNull String ruleName, @NonNull Rule rule)
    {
        Map<String, Rule> newRules = new HashMap<>();

        newRules.putAll(getRules());
        // An existing name is overwritten, so this both adds and replaces, while the receiver
        // keeps its old entry.
        newRules.put(ruleName, rule);

        return of(newRules);
    }

    public Rule getRule(@NonNull String ruleName)
    {
        // Yields null for an unknown name, so the match methods then throw NullPointerException
        // rather than return false.
        return getRules().get(ruleName);
    }

    public <T> boolean matches(String ruleName, @NonNull T ctx)
    {
        return getRule(ruleName).matches(ctx);
    }

    public <T> Single<Boolean> matchesAsync(String ruleName, @NonNull T ctx)
    {
        return getRule(ruleName).matchesAsync(ctx);
    }

    public <T> Single<Boolean> matchesAsync(String ruleName, @NonNull Single<T> ctx)
    {
        return getRule(ruleName).matchesAsync(ctx);
    }

    @Override
    public String toString()
    {
        return IOUtil.toString(this);
    }

    public static Policy fromString(String string)
    {
        return IOUtil.fromString(string, Policy.class);
    }

    // region Getters
    @NonNull
    public Map<String, Rule> getRules()
    {
        return rules;
    }
    // endregion
}
