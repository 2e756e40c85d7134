/*
 * Common contract for every rule type: synchronous and reactive matching against a context,
 * combinators that build compound rules, and static factories. When a Rule is read back, the
 * Jackson type-name property picks the concrete class from the seven names registered below. The
 * factories call the protected constructors directly, which Java allows because all seven rule
 * classes share this package.
 */
package com.github.fennenia.jarules.rule;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Single;

import java.util.Collection;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY)
@JsonSubTypes({
        // These strings are the values of the type property, so a rule class missing from this
        // list cannot be read back by name.
        @JsonSubTypes.Type(value = And.class, name = "And"),
        @JsonSubTypes.Type(value = Expr.class, name = "Expr"),
        @JsonSubTypes.Type(value = False.class, name = "False"),
        @JsonSubTypes.Type(value = Not.class, name = "Not"),
        @JsonSubTypes.Type(value = Or.class, name = "Or"),
        @JsonSubTypes.Type(value = True.class, name = "True"),
        @JsonSubTypes.Type(value = Xor.class, name = "Xor"),
})
public interface Rule
{
    <T> boolean matches(T ctx);

    <T> Single<Boolean> matchesAsync(T ctx);

    <T> Single<Boolean> matchesAsync(Single<T> ctx);

    And and(Rule... rules);

    Or or(Rule... rules);

    Xor xor(Rule rule);

    Not not();

    // rule1 and rule2 require at least two operands in this form, while ruleN may be empty.
    static Or newOr(Rule rule1, Rule rule2, Rule... ruleN)
    {
        return new Or(rule1, rule2, ruleN);
    }

    static Or newOr(Collection<Rule> rules)
    {
        return new Or(rules);
    }

    static And newAnd(Rule rule1, Rule rule2, Rule... ruleN)
    {
        return new And(rule1, rule2, ruleN);
    }

    static And newAnd(Collection<Rule> rules)
    {
        return new And(rules);
    }

    static Xor newXor(Rule lhs, Rule rhs)
    {
        return new Xor(lhs, rhs);
    }

    static Not newNot(Rule rule)
    {
        return new Not(rule);
    }

    static True newTrue()
    {
        return new True();
    }

    static False newFalse()
    {
        return new False();
    }

    static Expr newExpr(String expression)
    {
        return new Expr(expression);
    }

    static Rule fromString(String string)
    {
        return IOUtil.fromString(string, Rule.class);
    }
}
