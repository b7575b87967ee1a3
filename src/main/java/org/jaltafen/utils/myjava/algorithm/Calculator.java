/*
 * Evaluates a text arithmetic formula once, in the constructor, and keeps the answer as a string.
 * parse first repeatedly cuts out the innermost bracket pair, stores its contents in list and puts
 * a "$n" reference in its place. evaluate then works recursively on the flat text: it splits at
 * the last + or -, then at the last *, / or %, then handles leading √, sin, cos, tan or $, and
 * otherwise reads a plain number. list is rebuilt for each formula and must be filled before
 * evaluate runs, because $n is looked up in it by index.
 */
package org.jaltafen.utils.myjava.algorithm;

import java.util.ArrayList;

/**
 * @title 计算机（此代码未进行防护，计算过程可能发生异常，请使用try...catch）
 * @describe Calculator calculator=new Calculator("((1+2)*2)-1");
 * System.out.println(calculator.getResult());
 */
public class Calculator {
    /**
     * Bracket contents pulled out by parse, where the position in the list is the n of "$n".
     */
    private ArrayList<String> list;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    private String result;

    /**
     * 用来测试的
     */
    public static void main(String a[]) {
        // "(3)" becomes $0, then "(1+$0/2)" becomes $1, then "($1*2)" becomes $2, leaving "$2-1",
        // which works out to 4.
        Calculator calculator = new Calculator("((1+(3)/2)*2)-1");
        System.out.println(calculator.getResult());
    }

    public Calculator(String formula) {
        // The whole formula is evaluated at construction, so getResult only returns the stored
        // text.
        result = getResult(formula);
    }

    private String getResult(String formula) {
        // Each formula starts with an empty table, so its $0 always refers to its own first
        // extracted group.
        list = new ArrayList<>();
        try {
            System.out.println("-------------------------");
            System.out.println("-------------------------");
            System.out.println("------解析过程--------");
            System.out.println(formula);
            String formu = parse(formula.trim());
            System.out.println("------$引用索引--------");
            System.out.print("[\n");
            for (int i = 0; i < list.size(); i++) {
                System.out.print(" $" + i + "=" + list.get(i) + "\n");
            }
            System.out.print("]");
            System.out.println("------*******--------");
            System.out.println("------运算过程--------");
            // "((1+2)*2)-1" parses to "$1-1" with $0="1+2" and $1="$0*2", and then evaluates to
            // 6-1.
            String result = "" + evaluate(formu);
            System.out.println("------运算结果--------");
            System.out.println("结果输出：" + result);
            System.out.println("");
            return result;
        } catch (Exception e) {
            // Any failure in parsing or evaluating becomes the four-letter string "null" instead
            // of an exception.
            return "null";
        }
    }

    /**
     * 整式解析
     */
    private String parse(String equation) throws ArithmeticException {
        // matches must cover the whole input, so this rejects only a formula made up entirely of
        // two or more characters from the class.
        if (equation.matches("[+-///*/]{2,}")) throw new ArithmeticException();
        String result;

        int a = 0;
        a = equation.lastIndexOf("(");
        if (a != -1) {
            // Scanning forward from the last "(" to the first ")" selects an innermost pair, which
            // holds no brackets of its own. An unmatched "(" is left in place.
            for (int i = a; i < equation.length(); i++) {
                if (equation.charAt(i) == ')') {
                    result = equation.substring(a + 1, i);
                    // The reference number is taken before the add on the next line, so it equals
                    // the index that the group receives.
                    equation = equation.substring(0, a) + "$" + (list.size()) + equation.substring(i + 1, equation.length());
                    System.out.println(equation);
                    list.add(result);
                    // Recursion continues until no "(" is left, and each pass removes one bracket
                    // pair.
                    return parse(equation);
                }
            }
        }
        return equation;
    }


    /**
     * 单项式解析
     */
    private double evaluate(String formula) throws ArithmeticException {
        try {
            // Addition and subtraction are checked first so that they bind loosest. For "2*3+1"
            // the split is at "+" and gives 6+1.
            if ((formula.lastIndexOf("+") != -1) || (formula.lastIndexOf("-") != -1)) {
                return jia_jian(formula);            //加减运算
            } else if ((formula.lastIndexOf("*") != -1) || (formula.lastIndexOf("/") != -1) || (formula.lastIndexOf("%") != -1)) {
                return cheng_chu_rest(formula);      //乘除余运算
            } else if (formula.indexOf("√") == 0) {
                // Functions are tried only after every operator is gone, so "sin30+1" is read as
                // sin(30) plus 1.
                return sqrt(formula);                //平方根
            } else if (formula.indexOf("sin") == 0) {
                return sin(formula);                 //sin
            } else if (formula.indexOf("cos") == 0) {
                return cos(formula);                 //cos
            } else if (formula.indexOf("tan") == 0) {
                return tan(formula);                 //tan
            } else if (formula.indexOf("$") == 0) {
                // "$" is checked after the operators, so "$0*2" reaches here only as the separate
                // operand "$0".
                System.out.println();
                return $(formula);        //$索引
            } else {
                System.out.println("数字" + formula);
                return Double.parseDouble(formula);
            }
        } catch (Exception e) {
            // Every failure, such as a bad number or an out-of-range $ index, is reported as an
            // ArithmeticException, which getResult catches.
            throw new ArithmeticException();
        }
    }

    /**
     * 加减运算
     */
    public double jia_jian(String formula) {
        double result1 = 0;
        int sum = 0;
        // Whichever of "+" and "-" occurs later wins. Splitting at the last one keeps
        // left-to-right order: "8-3-2" becomes (8-3)-2 = 3.
        if ((formula.lastIndexOf("+") - formula.lastIndexOf("-")) > 0) {
            sum = formula.lastIndexOf("+");
            // An empty left side means a leading sign, so "+5" is read as 0+5.
            if (formula.substring(0, sum).equals("")) {
                result1 = 0;
            } else {
                result1 = evaluate(formula.substring(0, sum));
            }
            result1 = Arith.add(result1, evaluate(formula.substring(sum + 1, formula.length())));
            return result1;
        } else {
            sum = formula.lastIndexOf("-");
            // An empty left side turns a leading minus into subtraction from zero: "-5" gives 0-5.
            if (formula.substring(0, sum).equals("")) {
                result1 = 0;
            } else {
                result1 = evaluate(formula.substring(0, sum));
            }
            result1 = Arith.sub(result1, evaluate(formula.substring(sum + 1, formula.length())));
            return result1;
        }
    }

    /**
     * 加法运算
     */
    public double jia(String formula) {
        double result = 0;
        String[] s = formula.split("\\+");
        if (s[0].equals("")) result = 0;
        else
            result = evaluate(s[0]);
        for (int i = 1; i < s.length; i++) {
            result += evaluate(s[i]);
        }
        return result;
    }

    /**
     * 减法运算
     */
    public double jian(String formula) {
        double result = 0;
        String[] s = formula.split("-");
        if (s[0].equals("")) result = 0;
        else
            result = evaluate(s[0]);
        for (int i = 1; i < s.length; i++) {
            result -= evaluate(s[i]);
        }
        return result;
    }

    /**
     * 乘除运算
     */
    public double cheng_chu_rest(String formula) {
        int c = formula.lastIndexOf("*");
        int d = formula.lastIndexOf("/");
        int e = formula.lastIndexOf("%");
        // Of "*", "/" and "%", the one that occurs last splits the formula, so "8/4*2" is read as
        // (8/4)*2 = 4. "%" is reached only when it occurs later than both "*" and "/".
        if (c > d && c > e)
            return Arith.mul(evaluate(formula.substring(0, formula.lastIndexOf("*"))), evaluate(formula.substring(formula.lastIndexOf("*") + 1, formula.length())));
        else if (d > c && d > e)
            return Arith.div(evaluate(formula.substring(0, formula.lastIndexOf("/"))), evaluate(formula.substring(formula.lastIndexOf("/") + 1, formula.length())));
        else
            return evaluate(formula.substring(0, formula.lastIndexOf("%"))) % evaluate(formula.substring(formula.lastIndexOf("%") + 1, formula.length()));
    }

    /**
     * 乘法运算
     */
    public double cheng(String formula) {
        double result = 0;
        String[] s = formula.split("\\*");
        result = evaluate(s[0]);
        for (int i = 1; i < s.length; i++) {
            result *= evaluate(s[i]);
        }
        return result;
    }

    /**
     * 除法运算
     */
    public double chu(String formula) {
        double result = 0;
        String[] s = formula.split("\\/");
        result = evaluate(s[0]);
        for (int i = 1; i < s.length; i++) {
            result /= evaluate(s[i]);
        }
        return result;
    }

    /**
     * 平方根
     */
    public double sqrt(String formula) {
        // Splitting "√9" at "√" leaves "" and "9", so s[1] holds the operand.
        String[] s = formula.split("√");
        double result = evaluate(s[1]);
        result = Math.sqrt(result);
        // The root is turned back into text and read again by evaluate, so √9 comes back as 3.0.
        result = evaluate(result + "");
        return result;
    }

    /**
     * 最后一步计算数据之间的引用索引
     */
    public double $(String formula) {
        // "$12" splits into "" and "12", so s[1] is the index into list, and the group stored
        // there is evaluated in turn.
        String[] s = formula.split("\\$");
        double result = evaluate(list.get(Integer.parseInt(s[1])));
        return result;
    }

    private double sin(String formula) {
        String[] s = formula.split("sin");
        // Angles are read in degrees, so sin90 yields 1.0.
        double radius = evaluate(s[1]);     //提取角度值
        radius = radius * 0.017453292519943295;        //转换为弧度值
        radius = Math.sin(radius);          //计算结果弧度是正弦值
        return radius;
    }

    private double cos(String formula) {
        String[] s = formula.split("cos");
        double radius = evaluate(s[1]);     //提取角度值
        radius = radius * 0.017453292519943295;        //转换为弧度值
        radius = Math.cos(radius);          //计算结果弧度是余弦值
        return radius;
    }

    private double tan(String formula) {
        String[] s = formula.split("tan");
        double radius = evaluate(s[1]);     //提取角度值
        radius = radius * 0.017453292519943295;        //转换为弧度值
        radius = Math.tan(radius);          //计算结果弧度是正切值
        return radius;
    }

}
