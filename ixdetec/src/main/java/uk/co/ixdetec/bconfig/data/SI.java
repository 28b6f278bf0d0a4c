package uk.co.ixdetec.bconfig.data;

import java.math.BigDecimal;

/** The factors of the SI and binary prefixes. */
public final class SI {
    private SI() {}

    public static final BigDecimal Unit = BigDecimal.ONE;
    public static final BigDecimal K = BigDecimal.TEN.pow(3);
    public static final BigDecimal M = BigDecimal.TEN.pow(6);
    public static final BigDecimal G = BigDecimal.TEN.pow(9);
    public static final BigDecimal T = BigDecimal.TEN.pow(12);
    public static final BigDecimal P = BigDecimal.TEN.pow(15);
    public static final BigDecimal Ki = BigDecimal.valueOf(2).pow(10);
    public static final BigDecimal Mi = BigDecimal.valueOf(2).pow(20);
    public static final BigDecimal Gi = BigDecimal.valueOf(2).pow(30);
    public static final BigDecimal Ti = BigDecimal.valueOf(2).pow(40);
    public static final BigDecimal Pi = BigDecimal.valueOf(2).pow(50);
    public static final BigDecimal Milli = BigDecimal.ONE.divide(K);
    public static final BigDecimal Micro = BigDecimal.ONE.divide(M);
    public static final BigDecimal Nano = BigDecimal.ONE.divide(G);
    public static final BigDecimal Pico = BigDecimal.ONE.divide(T);
    public static final BigDecimal Femto = BigDecimal.ONE.divide(P);

    /** The decimal factors, largest first. */
    private static final BigDecimal[] decimalFactors = {P, T, G, M, K, Unit, Milli, Micro, Nano, Pico, Femto};
    /** Every factor, with its symbol and long name at the same index. */
    private static final BigDecimal[] factors = {P, T, G, M, K, Unit, Milli, Micro, Nano, Pico, Femto, Ki, Mi, Gi, Ti, Pi};
    private static final String[] symbols = {"P", "T", "G", "M", "k", "", "m", "u", "n", "p", "f", "Ki", "Mi", "Gi", "Ti", "Pi"};
    private static final String[] names = {"peta", "tera", "giga", "mega", "kilo", "", "milli", "micro", "nano", "pico", "femto", "kibi", "mebi", "gibi", "tebi", "pebi"};

    /** The largest decimal factor not above the number's magnitude; Unit for zero, Femto below that. */
    public static BigDecimal greatestPrefixFactor(BigDecimal number) {
        if (number.signum() == 0) return Unit;
        BigDecimal magnitude = number.abs();
        for (BigDecimal factor : decimalFactors) {
            if (factor.compareTo(magnitude) <= 0) return factor;
        }
        return Femto;
    }

    /**
     * The prefix that DimensionedValue.parse reads back as this multiplier before this unit: the
     * symbol, or the long name where the symbol would be read otherwise, as with "kg" or "Mi".
     */
    public static String multiplierToString(BigDecimal multiplier, String unit) {
        for (int i = 0; i < factors.length; i++) {
            if (factors[i].compareTo(multiplier) == 0) {
                if (symbols[i].isEmpty()) return "";
                DimensionedValue readBack = DimensionedValue.parse("1" + symbols[i] + unit);
                boolean same = readBack.multiplier.compareTo(multiplier) == 0 && readBack.unit.equals(unit);
                return same ? symbols[i] : names[i];
            }
        }
        throw new IllegalArgumentException(multiplier + ": not a prefix factor.");
    }
}
