/*
 * Groups named Policy objects in an unmodifiable map and finds a rule in two steps: first by
 * policy name, then by rule name within that policy. Each update copies the map and returns a new
 * PolicySet, leaving the receiver unchanged. Match methods delegate to the rule they find, and
 * toString and fromString go through IOUtil.
 */
package com.github.fennenia.jarules.policy;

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
public class PolicySet
{
    @NonNull
    protected final Map<String, Policy> policies;

    protected PolicySet()
    {
        this(new HashMap<>());
    }

    protected PolicySet(Map<String, Policy> policies)
    {
        // Wraps the passed map as a view without copying it; withPolicy always hands in a fresh
        // map, so its results share no state with the receiver.
        this.policies = Collections.unmodifiableMap(policies);
    }

    public static PolicySet create()
    {
        return new PolicySet();
    }

    public static PolicySet of(@NonNull Map<String, Policy> policies)
    {
        return new PolicySet(policies);
    }

    public PolicySet withPolicy(@NonNull String policyName, @NonNull Policy policy)
    {
        Map<String, Policy> newPolicies = new HashMap<>();

        newPolicies.putAll(getPolicies());
        newPolicies.put(policyName, policy);

        return of(newPolicies);
    }

    public PolicySet withRule(@NonNull String policyName, @NonNull String ruleName, Rule rule)
    {
        // Only extends a policy that already exists: for an unknown policyName, getPolicy returns
        // null and this throws NullPointerException, so add the policy with withPolicy first. The
        // rebuilt policy then replaces the old one under the same name.
        Policy newPolicy = getPolicy(policyName).withRule(ruleName, rule);
        return withPolicy(policyName, newPolicy);
    }

    public Policy getPolicy(@NonNull String policyName)
    {
        return getPolicies().get(policyName);
    }

    public Rule getRule(String policyName, String ruleName)
    {
        return getPolicy(policyName).getRule(ruleName);
    }

    public <T> boolean matches(String policyName, String ruleName, T ctx)
    {
        return getRule(policyName, ruleName).matches(ctx);
    }

    public <T> Single<Boolean> matchesAsync(String policyName, String ruleName, T ctx)
    {
        return getRule(policyName, ruleName).matchesAsync(ctx);
    }

    public <T> Single<Boolean> matchesAsync(String policyName, String ruleName, Single<T> ctx)
    {
        return getRule(policyName, ruleName).matchesAsync(ctx);
    }

    @Override
    public String toString()
    {
        return IOUtil.toString(this);
    }

    public static PolicySet fromString(String string)
    {
        return IOUtil.fromString(string, PolicySet.class);
    }

    // region Getters
    @NonNull
    public Map<String, Policy> getPolicies()
    {
        return policies;
    }
    // endregion
}
