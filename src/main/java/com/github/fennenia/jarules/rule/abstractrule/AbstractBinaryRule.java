/*
 * Base for rules made of exactly two operand rules, kept in final fields.
 */
package com.github.fennenia.jarules.rule.abstractrule;

import com.github.fennenia.jarules.rule.Rule;

import lombok.NonNull;

public abstract class AbstractBinaryRule extends AbstractRule {
    protected final Rule lhs;
    protected final Rule rhs;

    protected AbstractBinaryRule(@NonNull final Rule lhs, @NonNull final Rule rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
    }

    public Rule getLhs() {
        return lhs;
    }

    public Rule getRhs() {
        return rhs;
    }
}
