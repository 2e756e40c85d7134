/*
 * Joins constant true and false rules with And, Or, Xor and Not, using both static factories and
 * instance methods. It checks expression rules against a bean and a map, compares async with sync
 * matching, and tests text round trips, list flattening and argument checks.
 */
package com.github.fennenia.jarules.rule;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.expression.ParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RuleTest
{
    /**
     * Read-only bean whose getters supply the age and name that expressions read.
     */
    public static class Person
    {
        private final int age;
        private final String name;

        public Person(int age, String name)
        {
            this.age = age;
            this.name = name;
        }

        public int getAge()
        {
            return age;
        }

        public String getName()
        {
            return name;
        }
    }

    private static final Rule T = Rule.newTrue();
    private static final Rule F = Rule.newFalse();
    /**
     * Only constant rules are matched against it, so it needs no properties.
     */
    private static final Object CTX = new Object();

    @Test
    public void composesAndMatches()
    {
        assertTrue(And.of(T, T).matches(CTX));
        assertFalse(Rule.newAnd(T, T, F).matches(CTX));
        assertTrue(Or.of(F, T).matches(CTX));
        assertFalse(Rule.newOr(F, F).matches(CTX));
        assertTrue(Xor.of(T, F).matches(CTX));
        assertFalse(Rule.newXor(T, T).matches(CTX));
        assertTrue(Not.of(F).matches(CTX));
        // Instance methods join the receiver with their arguments, so T, T and F are ANDed and the
        // result is false.
        assertFalse(T.and(T, F).matches(CTX));
        assertTrue(F.or(F, T).matches(CTX));
        assertFalse(F.xor(F).matches(CTX));
        assertFalse(T.not().matches(CTX));
    }

    @Test
    public void matchesAsyncAgreesWithMatches()
    {
        Rule rule = Expr.of("age >= 18").and(Expr.of("name == 'Ann'").not());

        for (Person person : List.of(new Person(30, "Bob"), new Person(30, "Ann"), new Person(12, "Bob")))
        {
            // Mirrors the rule in Java: Bob at 30 gives true, Ann at 30 false, and Bob at 12
            // false.
            boolean expected = person.getAge() >= 18 && !person.getName().equals("Ann");
            assertEquals(expected, rule.matches(person));
            assertEquals(expected, rule.matchesAsync(person).blockingGet());
            assertEquals(expected, rule.matchesAsync(Single.just(person)).blockingGet());
        }
    }

    @Test
    public void exprReadsBeanPropertiesAndMapKeys()
    {
        // Bare names read bean getters, while ['age'] indexes a map by key.
        assertTrue(Expr.of("age > 18 and name.startsWith('A')").matches(new Person(30, "Ann")));
        assertFalse(Expr.of("age > 18").matches(new Person(12, "Ann")));
        assertTrue(Expr.of("['age'] > 18").matches(Map.of("age", 30)));
        assertFalse(Expr.of("['age'] > 18").matches(Map.of("age", 12)));
    }

    @Test
    public void yamlRoundTrip()
    {
        // Ann at 30 passes every branch: age, the name Or, Not F, and T xor false.
        Rule rule = And.of(Expr.of("age > 18"),
                Or.of(Expr.of("name == 'Ann'"), F),
                Not.of(F),
                Xor.of(T, Expr.of("name == 'Bob'")));
        String yaml = rule.toString();
        Rule read = Rule.fromString(yaml);

        assertEquals(yaml, read.toString());
        for (Person person : List.of(new Person(30, "Ann"), new Person(30, "Bob"), new Person(12, "Ann")))
        {
            assertEquals(rule.matches(person), read.matches(person));
        }
        assertTrue(read.matches(new Person(30, "Ann")));

        Xor xor = Xor.of(T, F);
        assertEquals(xor.toString(), Xor.fromString(xor.toString()).toString());
    }

    @Test
    public void sameListRulesFlattenOthersNest()
    {
        // An And nested in an And is merged, so (T, F) plus T gives 3 rules. The same happens for
        // an Or in an Or.
        assertEquals(3, And.of(And.of(T, F), T).getRules().size());
        assertEquals(3, T.or(Or.of(T, F)).getRules().size());
        // A different combinator stays nested, so the Or holds 2 rules.
        Or or = Or.of(And.of(T, F), T);
        assertEquals(2, or.getRules().size());
        assertTrue(or.getRules().get(0) instanceof And);
    }

    @Test
    public void rejectsBadArguments()
    {
        // A combinator needs at least two rules, and T.or() has only its receiver.
        assertThrows(IllegalArgumentException.class, () -> And.of(List.of(T)));
        assertThrows(IllegalArgumentException.class, () -> T.or());
        assertThrows(NullPointerException.class, () -> And.of(T, T, (Rule) null));
        assertThrows(NullPointerException.class, () -> Expr.of(null));
        // Expression text is parsed when Expr.of builds the rule, so bad syntax fails there.
        assertThrows(ParseException.class, () -> Expr.of("age >"));
    }
}
