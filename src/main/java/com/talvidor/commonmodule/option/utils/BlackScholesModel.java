package com.talvidor.commonmodule.option.utils;

/**
 * Black-Scholes helpers. s and x are prices, t is in years, and r and v are annual decimals such
 * as 0.02 for 2%, because they feed exp(-r*t) and v*sqrt(t) directly.
 */
public class BlackScholesModel {
    /**
     * Normal probability density function.
     *
     * @param x Value
     * @return Normal probability density
     */
    static double normalPdf(double x) {
        // Standard normal density. For example, normalPdf(0) is about 0.3989.
        return 1/ Math.pow(2 * Math.PI, 0.5) * Math.exp(-0.5 * x * x);
    }

    /**
     * Normal cumulative distribution function.
     *
     * @param x Value
     * @return Result
     */
    static double normalCdf(double x) {
        // Polynomial approximation that is only used directly for x >= 0. For example, at x = 0, t
        // = 1, the polynomial sums to about 1.2533, and the result is about 0.5.
        double t = 1D / (1 + 0.2316419D * x);
        double y = 1 - 1/Math.pow(2 * Math.PI, 0.5) * Math.exp(-0.5 * x * x)
                * (t
                * ((((1.330274429D * t
                + -1.821255978D) * t
                + 1.781477937D) * t
                + -0.356563782D) * t
                + 0.31938153D));
        if (x >= 0) {
            return y;
        }
        // Negative x uses the symmetry N(x) = 1 - N(-x), so the recursion runs at most once.
        return 1 - normalCdf(-x);
    }

    // i为1时计算d1，为2时计算d2
    static double d(int i, double s, double x, double r, double v, double t) {
        // (-1)^(i-1) is +1 for i = 1 and -1 for i = 2, so d2 = d1 - v*sqrt(t). t and v must be
        // positive and s/x must be above 0; t = 0 divides by zero and yields Infinity or NaN.
        return (Math.log(s/x) + (r + (Math.pow(-1, (double) i - 1)) * 0.5 * v * v) * t) / (v * Math.pow(t, 0.5));
    }

    /**
     * N(d1)，即买入期权的Delta
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return N(d1)
     */
    public static double callPrice(double s, double x, double r, double v, double t) {
        return normalCdf(d(1, s, x, r, v, t));
    }

    /**
     * Gamma
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return Gamma
     */
    public static double callDelta(double s, double x, double r, double v, double t) {
        return normalPdf(d(1, s, x, r, v, t)) / (s * v * Math.sqrt(t));
    }

    /**
     * Vega for call option
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return Vega / 100
     */
    public static double callVega(double s, double x, double r, double v, double t) {
        // Dividing by 100 gives the change per one percentage point of volatility.
        return normalPdf(d(1, s, x, r, v, t)) * s * Math.sqrt(t) / 100D;
    }

    /**
     * 买入期权每日Theta
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return Theta / 365
     */
    public static double callTheta(double s, double x, double r, double v, double t) {
        // Dividing by 365 gives the change per calendar day.
        return (-s
                * normalPdf(d(1, s, x, r, v, t))
                * v / (2 * Math.sqrt(t))
                - r * x * Math.exp(-r * t)
                * normalCdf(d(2, s, x, r, v, t))) / 365D;
    }

    /**
     * Rho for call option
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return Rho / 100
     */
    public static double callRho(double s, double x, double r, double v, double t) {
        return x * t * Math.exp(-r * t) * normalCdf(d(2, s, x, r, v, t)) / 100D;
    }

    /**
     * Delta for put option
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return N(d1) - 1
     */
    public static double putDelta(double s, double x, double r, double v, double t) {
        // Always between -1 and 0, since N(d1) lies in 0 to 1.
        return normalCdf(d(1, s, x, r, v, t)) - 1;
    }

    /**
     * Gamma, call and put option have same value
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return Gamma
     */
    public static double delta(double s, double x, double r, double v, double t) {
        // Returns exactly the same value as callDelta.
        return callDelta(s, x, r, v, t);
    }

    /**
     * Vega divided by a further 100, call and put option have same value
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return callVega / 100
     */
    public static double vegaPerUnit(double s, double x, double r, double v, double t) {
        // This is raw vega divided by 10000 in total, because callVega already divides by 100.
        return callVega(s, x, r, v, t) / 100D;
    }

    /**
     * Theta for put option
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return Theta / 365
     */
    public static double putTheta(double s, double x, double r, double v, double t) {
        return (-s
                * normalPdf(d(1, s, x, r, v, t))
                * v / (2 * Math.sqrt(t))
                + r * x * Math.exp(-r * t)
                * normalCdf(-d(2, s, x, r, v, t))) / 365D;
    }

    /**
     * Rho for put option
     *
     * @param s 股票价格
     * @param x 期权行权价格
     * @param r 无风险发布利率
     * @param v 波动率
     * @param t 距到期时间（年）
     * @return Rho / 100
     */
    public static double putRho(double s, double x, double r, double v, double t) {
        // Always zero or negative.
        return -t * x * Math.exp(-r * t) * normalCdf(-d(2, s, x, r, v, t)) / 100D;
    }
}
