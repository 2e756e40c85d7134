/*
 * Builds a rule accepting adults not from NL, prints its verdict for three sample maps and then
 * the rule itself, and finally reads a one-rule policy from text and asks it by rule name.
 */
import com.github.fennenia.jarules.policy.Policy;
import com.github.fennenia.jarules.rule.Expr;
import com.github.fennenia.jarules.rule.Rule;

import java.util.List;
import java.util.Map;

public class Example
{
    public static void main(String[] args)
    {
        Rule adult = Expr.of("['age'] >= 18");
        Rule rule = adult.and(Expr.of("['country'] == 'NL'").not());

        // Traced verdicts: age 30 in DE gives true, age 30 in NL gives false, and age 12 in DE
        // gives false.
        for (Map<String, Object> person : List.of(
                Map.<String, Object>of("age", 30, "country", "DE"),
                Map.<String, Object>of("age", 30, "country", "NL"),
                Map.<String, Object>of("age", 12, "country", "DE")))
        {
            System.out.println(person + " -> " + rule.matches(person));
        }

        System.out.println(rule);

        Policy policy = Policy.fromString("""
                !<Policy>
                rules:
                  adult: !<Expr>
                    expr: "['age'] >= 18"
                """);
        System.out.println("adult(age 17) -> " + policy.matches("adult", Map.of("age", 17)));
    }
}
