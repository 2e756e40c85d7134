/*
 * Checks that a rule added to a policy decides by its name, both directly and through
 * matchesAsync. It also checks that a policy, or a set of named policies, written out as text and
 * read back gives the same text and the same verdicts.
 */
package com.github.fennenia.jarules.policy;

import com.github.fennenia.jarules.rule.Expr;

import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PolicyTest
{
    /**
     * Age 30 passes the adult test ['age'] >= 18 and age 12 fails it, so these two maps split
     * every rule used here.
     */
    private static final Map<String, Integer> ADULT = Map.of("age", 30);
    private static final Map<String, Integer> CHILD = Map.of("age", 12);

    @Test
    public void policyMatchesByRuleNameAndRoundTrips()
    {
        Policy empty = Policy.create();
        Policy policy = empty.withRule("adult", Expr.of("['age'] >= 18"));

        // The empty policy must still have no rules after withRule, so withRule has to return a
        // new policy.
        assertTrue(empty.getRules().isEmpty());
        assertTrue(policy.matches("adult", ADULT));
        assertFalse(policy.matchesAsync("adult", CHILD).blockingGet());

        Policy read = Policy.fromString(policy.toString());
        assertEquals(policy.toString(), read.toString());
        assertTrue(read.matches("adult", ADULT));
        assertFalse(read.matches("adult", CHILD));
    }

    @Test
    public void policySetMatchesByNamesAndRoundTrips()
    {
        PolicySet set = PolicySet.create()
                .withPolicy("age", Policy.create().withRule("adult", Expr.of("['age'] >= 18")))
                .withRule("age", "child", Expr.of("['age'] < 18"));

        assertTrue(set.matches("age", "adult", ADULT));
        assertTrue(set.matches("age", "child", CHILD));

        PolicySet read = PolicySet.fromString(set.toString());
        assertEquals(set.toString(), read.toString());
        assertFalse(read.matches("age", "adult", CHILD));
        assertTrue(read.matches("age", "child", CHILD));
    }
}
