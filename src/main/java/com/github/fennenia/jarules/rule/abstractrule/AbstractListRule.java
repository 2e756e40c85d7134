/*
 * Base for rules that combine two or more child rules, held as an unmodifiable list. Both
 * constructors validate the children and flatten any child of the same kind into its own children,
 * so nesting combinations of one kind gives one flat list. Validation rejects fewer than two
 * children or any null child.
 */
package com.github.fennenia.jarules.rule.abstractrule;

import com.github.fennenia.jarules.rule.Rule;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.val;

public abstract class AbstractListRule extends AbstractRule {
    protected static final int MinRules = 2;

    protected final List<Rule> rules;

    @SafeVarargs
    protected AbstractListRule(final Rule rule1, final Rule rule2, final Rule... ruleN) {
        rules = listOf(rule1, rule2, ruleN);
    }

    protected AbstractListRule(final Collection<Rule> rules) {
        // The caller's collection is validated before flattening, and the flattened result is not
        // checked again.
        checkCollection(rules);
        this.rules = flatListOf(rules);
    }

    @SafeVarargs
    protected final List<Rule> listOf(@NonNull final Rule rule1,
                                      @NonNull final Rule rule2,
                                      final Rule... ruleN) {
        val listOf = new LinkedList<Rule>();

        // Each argument of the class being built is replaced by its child rules. For a class X,
        // the arguments a, X(b, c) and d give [a, b, c, d].
        listOf.addAll(flatListOf(rule1, rule2));
        listOf.addAll(flatListOf(ruleN));

        // The check runs after flattening, so the size counts spliced children. Null entries in
        // ruleN pass through flattening unchanged and are caught here.
        checkCollection(listOf);

        return Collections.unmodifiableList(listOf);
    }

    protected final List<Rule> flatListOf(final Rule... rules) {
        return flatListOf(Arrays.asList(rules));
    }

    protected final List<Rule> flatListOf(final Collection<Rule> rules) {
        // getClass() is this rule's runtime class, so only children of that class or its
        // subclasses are spliced. The parallel stream still keeps encounter order when collecting.
        return Collections.unmodifiableList(rules.parallelStream()
                                            .map(r -> getClass().isInstance(r) ?
                                                ((AbstractListRule) r).getRules() :
                                                Arrays.asList(r))
                                            .flatMap(Collection::stream)
                                            .collect(Collectors.toList()));
    }

    protected static void checkCollection(final Collection<Rule> rules) {
        checkSize(rules);
        checkNulls(rules);
    }

    protected static void checkSize(final Collection<Rule> rules) {
        if (rules.size() < MinRules) {
            throw new IllegalArgumentException("rules.size() < " + MinRules);
        }
    }

    protected static void checkNulls(final Collection<Rule> rules) {
        val nonNulls =
            rules.parallelStream()
            .filter(Objects::nonNull)
            .collect(Collectors.toList());

        // A shorter filtered list means at least one entry is null. The exception has no message.
        if (nonNulls.size() < rules.size()) {
            throw new NullPointerException();
        }
    }

    public List<Rule> getRules() {
        return rules;
    }
}
