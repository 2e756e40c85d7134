/*
 * Rule backed by a Spring Expression Language string, parsed once when the rule is built and
 * evaluated with the match context as root object. expr keeps the source text for getExpr and for
 * the creator property.
 */
package com.github.fennenia.jarules.rule;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.fennenia.jarules.rule.abstractrule.AbstractRule;
import com.github.fennenia.jarules.util.IOUtil;

import io.reactivex.Single;

import lombok.NonNull;

import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.SimpleEvaluationContext;

public class Expr extends AbstractRule
{
    protected static final ExpressionParser SpelParser = new SpelExpressionParser();

    protected final Expression spelExpression;
    @NonNull
    protected final String expr;

    protected Expr(@NonNull String expression)
    {
        // A null string fails here before it reaches the parser. A syntax error makes
        // parseExpression throw, so a bad expression is rejected when the rule is built rather
        // than when it is matched.
        if (expression == null)
        {
            throw new NullPointerException("expression");
        }

        this.expr = expression;

        // Precompile SpEL expression
        spelExpression = SpelParser.parseExpression(expression);
    }

    @JsonCreator
    public static Expr of(@JsonProperty("expr") @NonNull String expression)
    {
        if (expression == null)
        {
            throw new NullPointerException("expression");
        }

        return Rule.newExpr(expression);
    }

    @Override
    public <T> Single<Boolean> matchesAsync(T ctx)
    {
        return Single.just(ctx).map(this::isMatch);
    }

    protected <T> boolean isMatch(T ctx)
    {
        // A fresh read-only context per call allows property reads and instance method calls on
        // ctx but no assignment. A result that cannot be converted to Boolean throws, and
        // matchesAsync delivers that as an error.
        SimpleEvaluationContext context = SimpleEvaluationContext.forReadOnlyDataBinding()
                .withInstanceMethods()
                .build();
        return spelExpression.getValue(context, ctx, Boolean.class);
    }

    public static Expr fromString(String s)
    {
        return IOUtil.fromString(s, Expr.class);
    }

    // region Getters
    @NonNull
    public String getExpr()
    {
        return expr;
    }
    // endregion
}
