/*
 * Base for rules that wrap exactly one child rule, which must be non-null and is fixed at
 * construction.
 */
package com.github.fennenia.jarules.rule.abstractrule;

import com.github.fennenia.jarules.rule.Rule;

import lombok.NonNull;

public abstract class AbstractUnaryRule extends AbstractRule {
    protected final Rule rule;

    protected AbstractUnaryRule(@NonNull final Rule rule) {
        this.rule = rule;
    }

    public Rule getRule() {
        return rule;
    }
}
