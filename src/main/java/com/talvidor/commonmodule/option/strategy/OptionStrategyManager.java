/*
 * Keeps a static registry of option strategy objects, filled once by the static initializer, and
 * offers lookups plus helpers over lists of OptionLeg. Registration fills three shared structures:
 * a name-to-strategy map, variants grouped by base strategy key and sign text, and a list of names
 * in registration order. Name lookups that miss fall back to the entry registered under "Single".
 * Many leg helpers first copy the legs and sort them with one shared comparator. They then pick
 * legs by a strategy's position array, build string keys, compare leg sets, derive sign and ratio
 * layouts, or collect expiration dates and strike steps. The nested builder creates new legs from
 * a template leg and a strategy's per-leg flag arrays.
 */
package com.talvidor.commonmodule.option.strategy;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.OptionGreeksCalculator;
import com.talvidor.commonmodule.option.viewmodel.OptionArchivesRepositoryViewModel;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *注册所有的策略
 *并提供获取策略的方法
 */
public class OptionStrategyManager {
    /**
     * Maps each getName() value to its instance; a later registration with the same name replaces
     * the earlier value, and only the static initializer writes to it.
     */
    private static final HashMap<String, OptionStrategyApi> strategyRegistry = new HashMap<>();
	/**
	 * Base strategy key, then sign text, to variant; only StrategyDefinition instances are placed
	 * here, and findStrategy reads it.
	 */
	private static final HashMap<String, Map<String, OptionStrategyApi>> groupedStrategies = new HashMap<>();
	/**
	 * Names in registration order, with duplicates kept; getStrategyNames hands out this list
	 * itself.
	 */
	private static final List<String> strategyNames = new ArrayList<>();
	/**
	 * The comparator holds no state, so one shared instance serves every sort in this class.
	 */
	private static final Comparator<OptionLeg> legComparator = new Comparator<OptionLeg>() {
		// 按照 STRIKE CALL DATE 依次从小到大排序，股票腿排在期权腿之后
		// legs 中存在值为null 的情况，需要处理
		@Override
		public int compare(OptionLeg o1, OptionLeg o2) {
			// Null legs go to the end: a null first argument counts as greater and a null second
			// argument as smaller.
			if (o1 == null) return 1;
			if (o2 == null) return -1;

			// When isSameLegType reports different types, whichever leg is stock counts as
			// greater, so strikes are only compared between legs of the same type.
			if (!o1.isSameLegType(o2)) {
				return o1.isStock() ? 1 : -1;
			}

			float s1 = o1.getStrikePrice();
			float s2 = o2.getStrikePrice();
			// Strikes count as equal when ActivityUtils.isFloatEqual says so or they are exactly
			// equal; then call/put and then date decide the order.
			if (ActivityUtils.isFloatEqual(s1, s2) || s1 == s2) {
				String p1 = o1.getCallOrPut();
				String p2 = o2.getCallOrPut();
				if (TextUtils.equals(p1, p2)) {
					String d1 = o1.getDate();
					String d2 = o2.getDate();
					// Dates are compared as strings, which matches date order for a fixed-width
					// form such as yyyy-MM-dd; a leg with a null date sorts after a dated one.
					if (d1 == null) {
						return 1;
					} else if (d2 == null) {
						return -1;
					} else {
						return d1.compareTo(d2);
					}
				} else {
					// Only the exact lowercase "call" sorts first; when p1 is anything else,
					// including null, it sorts after p2.
					return TextUtils.equals("call", p1) ? -1 : 1;
				}
			}
			// Ascending strike: 100 against 105 gives -1, so the 100 strike comes first.
			return s1 > s2 ? 1 : -1;
		}
	};

	static {
		// The order of these calls is the order getStrategyNames reports; each class needs an
		// accessible no-argument constructor because registerStrategy uses newInstance.
		registerStrategy(SingleStrategy.class);
		registerStrategy(SingleLongCallStrategy.class);
		registerStrategy(SingleLongPutStrategy.class);
		registerStrategy(SingleShortCallStrategy.class);
		registerStrategy(SingleShortPutStrategy.class);

		registerStrategy(ButterflyStrategy.class);
		registerStrategy(ShortButterflyStrategy.class);
		registerStrategy(LongButterflyStrategy.class);

		registerStrategy(StraddleStrategy.class);
		registerStrategy(StraddleLongStrategy.class);
		registerStrategy(StraddleShortStrategy.class);

		registerStrategy(StrangleStrategy.class);
		registerStrategy(StrangleLongStrategy.class);
		registerStrategy(StrangleShortStrategy.class);

		registerStrategy(VerticalSpreadStrategy.class);
		registerStrategy(VerticalLongCallStrategy.class);
		registerStrategy(VerticalShortCallStrategy.class);
		registerStrategy(VerticalLongPutStrategy.class);
		registerStrategy(VerticalShortPutStrategy.class);
		registerStrategy(CondorStrategy.class);
		registerStrategy(CondorLongStrategy.class);
		registerStrategy(ShortCondorStrategy.class);
		registerStrategy(IronButterflyStrategy.class);
		registerStrategy(IronButterflyLongStrategy.class);

		registerStrategy(IronButterflyShortStrategy.class);
		registerStrategy(IronCondorStrategy.class);
		registerStrategy(IronCondorLongStrategy.class);
		registerStrategy(IronCondorShortStrategy.class);

		registerStrategy(CoveredStockStrategy.class);

		registerStrategy(CoveredCallsStrategy.class);
		registerStrategy(CoveredPutsStrategy.class);
		registerStrategy(CollarWithStockStrategy.class);
		registerStrategy(CollarWithStockLongStrategy.class);
		registerStrategy(CollarWithStockShortStrategy.class);

		registerStrategy(CalendarStrategy.class);
		registerStrategy(DiagonalStrategy.class);
	}

	private static void registerStrategy(Class<? extends OptionStrategyApi> dataClass) {
		try {
			// Class.newInstance passes on any exception the constructor throws; only access and
			// instantiation failures are caught below, so any other exception escapes the static
			// initializer.
			OptionStrategyApi api = dataClass.newInstance();
			if (api instanceof StrategyDefinition) {
				// Variants are grouped under their getStrategyKey and keyed inside the group by
				// getSignText; the group map is created when its first variant arrives.
				Map<String, OptionStrategyApi> groupedStrategy = groupedStrategies.get(((StrategyDefinition) api).getStrategyKey());
				if (groupedStrategy == null) {
					groupedStrategy = new HashMap<>();
					groupedStrategies.put(((StrategyDefinition) api).getStrategyKey(), groupedStrategy);
				}
				groupedStrategy.put(((StrategyDefinition) api).getSignText(), api);
			}
			// Every instance, whether variant or base, is also registered under its own name.
			strategyRegistry.put(api.getName(), api);
			strategyNames.add(api.getName());
		} catch (IllegalAccessException | InstantiationException e) {
			// A class that fails here is only logged, and lookups of its name then fall back to
			// "Single".
			e.printStackTrace();
		}
	}

	public static List<String> getStrategyNames() {
		// Returns the internal list, not a copy, so a caller that changes it changes what later
		// callers see.
		return strategyNames;
	}

	public static OptionStrategyApi resolveStrategy(String baseStrategy, List<OptionLeg> legs) {
		// The main side is matched against "BUY" case-sensitively; any other value, including
		// null, gives -1, while toSideSign ignores case.
		int side = "BUY".equals(LegUtils.getMainSide(legs, baseStrategy)) ? 1 : -1;
		String sign = LegUtils.getLegSign(legs);
		return findStrategy(baseStrategy, side, sign);
	}

	public static OptionStrategyApi findStrategy(String baseStrategy, int mainSide, String sign) {
		OptionStrategyApi signStrategy = null;
		// A variant name is replaced by its base via getStrategyKey, so the group lookup below
		// always starts from a base strategy.
		signStrategy = getStrategyByName(baseStrategy);
		if (signStrategy instanceof StrategyDefinition) {
			signStrategy = getStrategyByName(((StrategyDefinition) signStrategy).getStrategyKey());
		}
		// Groups are keyed by strategy key, so a group is found only when the base's getName
		// equals the key its variants declare.
		Map<String, OptionStrategyApi> allStrategies = groupedStrategies.get(signStrategy.getName());
		if (!CollectionUtils.isEmptyMap(allStrategies)) {
			// The expected sign text is the leg sign when isAllowLegEdit holds, followed by
			// mainSide when isCustomizable holds. For example, with only isCustomizable set and
			// mainSide -1 the key is "-1"; with neither set it is "".
			String expectSign = "";
			if (signStrategy.isAllowLegEdit()) {
				expectSign = expectSign + sign;
			}
			if (signStrategy.isCustomizable()) {
				expectSign = expectSign + mainSide;
			}
			// When no variant carries the expected sign text, the resolved base itself is
			// returned.
			if (allStrategies.containsKey(expectSign)) {
				signStrategy = allStrategies.get(expectSign);
			}
		}
		return signStrategy;
	}

    public static boolean isSameStrategy(String baseStrategy, String targetStrategy) {
        // Equal strings, including two nulls, match without any lookup.
        if (TextUtils.equals(baseStrategy, targetStrategy)) {
            return true;
        }
        // Both names are reduced to their base before comparing; unregistered names both resolve
        // to the "Single" entry and so compare equal to each other.
        OptionStrategyApi base = getStrategyByName(baseStrategy);
        if (base instanceof StrategyDefinition) {
            base = getStrategyByName(((StrategyDefinition) base).getStrategyKey());
        }
        OptionStrategyApi lowerBase = getStrategyByName(targetStrategy);
        if (lowerBase instanceof StrategyDefinition) {
            lowerBase = getStrategyByName(((StrategyDefinition) lowerBase).getStrategyKey());
        }
        if (base != null && lowerBase != null) {
            return TextUtils.equals(base.getName(), lowerBase.getName());
        }
        return false;
    }

    public static String getStrategyTitle(String baseStrategy) {
        OptionStrategyApi optionStrategyApi = getStrategyByName(baseStrategy);
        // An unknown name gives the fallback entry's title, whereas getStrategyDisplayName returns
        // an unknown name unchanged.
        return optionStrategyApi.getTitle();
    }

    public static String getStrategyDescription(String baseStrategy) {
        // Returns getIconName of the resolved strategy, with the same "Single" fallback as
        // getStrategyTitle.
        return getStrategyByName(baseStrategy).getIconName();
    }

    public static float sumWeightedPrices(String[] arrays, float sign, int index) {
        float sum = 0;
        // Adds entries 0 through index inclusive, so index must be below arrays.length; for
        // {"2","3"}, sign -1 and index 1 the sum is -5. The second argument to toFloat is passed
        // for text that does not parse.
        for (int i = 0; i <= index; i++) {
            float value = NumberUtils.toFloat(arrays[i], 1);
            sum += (value * sign);
        }
        return sum;
    }

    public static String normalizeSide(String val) {
        // Case-insensitive; the result is always the uppercase form, and anything else, including
        // null, becomes "BUY".
        if ("BUY".equalsIgnoreCase(val)) {
            return "BUY";
        }
        if ("SELL".equalsIgnoreCase(val)) {
            return "SELL";
        }
        return "BUY";
    }

    public static Comparator<OptionLeg> getLegComparator() {
        return legComparator;
    }

	public static OptionStrategyApi getStrategyByName(String key) {
		// HashMap accepts a null key, so a null name simply misses and falls back to "Single".
		OptionStrategyApi strategyApi = strategyRegistry.get(key);
		if (strategyApi == null) {
			strategyApi = strategyRegistry.get("Single");
		}
		return strategyApi;
	}

	public static String getBaseStrategyName(String val) {
		// No fallback here: unknown names and base names come back unchanged, and a variant gives
		// its strategy key.
		OptionStrategyApi strategyApi = strategyRegistry.get(val);
		if (strategyApi instanceof StrategyDefinition) {
			return ((StrategyDefinition) strategyApi).getStrategyKey();
		}
		return val;
	}

	public static String getStrategyDisplayName(String val) {
		// A variant shows its base's title, and an unregistered name is shown as given.
		OptionStrategyApi strategyApi = strategyRegistry.get(val);
		if (strategyApi instanceof StrategyDefinition) {
			return getStrategyByName(((StrategyDefinition) strategyApi).getStrategyKey()).getTitle();
		}
		if (strategyApi == null) {
			return val;
		}
		return strategyApi.getTitle();
	}

    /**
     * True when the strategy name is one of the registered strategies.
     */
    public static boolean isSupportedStrategy(String strategy) {
        // The match is exact and case-sensitive against registered names.
        return strategy != null && strategyRegistry.containsKey(strategy);
    }

    public static boolean isSingleLeg(String strategy) {
        // Unknown names resolve to "Single", so they report that entry's minimum leg count.
        OptionStrategyApi api = getStrategyByName(strategy);
        return api.getMinLegCount() == 1;
    }

    public static boolean isCoveredStock(String baseName) {
        // The name must be non-empty, the resolved strategy must need exactly two legs, and its
        // getName must be one of the three covered names.
        return !TextUtils.isEmpty(baseName)
                && getStrategyByName(baseName) != null
                && getStrategyByName(baseName).getMinLegCount() == 2
                && (getStrategyByName(baseName).getName().equals("CoveredStock")
                    || getStrategyByName(baseName).getName().equals("CoveredCalls")
                    || getStrategyByName(baseName).getName().equals("CoveredPuts"));
    }

    public static boolean isCoveredCall(String strategyName) {
        // strategyName must not be null, since equalsIgnoreCase is called on it; the two literal
        // spellings are tested before the registry lookup.
        return strategyName.equalsIgnoreCase("Covered Call")
                || strategyName.equalsIgnoreCase("CoveredCall")
                || getStrategyByName(strategyName).getName().equals("CoveredCalls");
    }

    public static boolean hasStockLeg(List<OptionLeg> legs) {
        if (legs == null) {
            return false;
        }
        for (OptionLeg it : legs) {
            // Null entries are skipped, and a null list gives false.
            if (it == null) continue;
            if (it.isStock()) return true;
        }
        return false;
    }

    public static List<OptionLeg> sortLegs(List<OptionLeg> legs) {
        List<OptionLeg> legList;
        if (legs != null && !legs.isEmpty()) {
            // Sorts a copy, leaving the caller's order untouched; null or empty input gives a new
            // empty list, never null.
            legList = new ArrayList<>(legs);
            Collections.sort(legList, getLegComparator());
        } else {
            legList = new ArrayList<>();
        }
        return legList;
    }

    public static String buildTickerIdKey(List<OptionLeg> legs) {
        // Sorting first makes the key independent of input order: legs whose sorted ids are "11"
        // and "12" give "11_12". Null legs and legs with empty ids leave no trace.
        List<OptionLeg> orderLegs = sortLegs(legs);
        if (orderLegs.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (OptionLeg it : orderLegs) {
            if (it == null) continue;
            String legTickerId = it.getTickerId();
            if (TextUtils.isEmpty(legTickerId)) continue;

            sb.append(legTickerId);
            sb.append("_");
        }
        // Once any id has been added the builder ends in "_", and that last character is dropped;
        // an empty builder stays "".
        if (sb.indexOf("_") > 0) {
            //最后一个_去掉
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

	/**
	 * 按排序后的腿拼接 side_tickerId 作为 key
	 */
	public static String buildSideTickerKey(List<OptionLeg> legs) {
		// Uses the same order as buildTickerIdKey but writes side then id for each leg, giving for
		// example "BUY_11_SELL_12"; a null side is appended as the text "null".
		List<OptionLeg> orderLegs = sortLegs(legs);
		if (orderLegs.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (OptionLeg it : orderLegs) {
			if (it == null) continue;
			String legTickerId = it.getTickerId();
			if (TextUtils.isEmpty(legTickerId)) continue;

			sb.append(it.getSide());
			sb.append("_");
			sb.append(legTickerId);
			sb.append("_");
		}
		if (sb.indexOf("_") > 0) {
			//最后一个_去掉
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}

    public static boolean hasSameTickerIds(List<OptionLeg> srcList, List<OptionLeg> destList) {
        // The same reference, including two nulls, matches; a null srcList with a non-null
        // destList does not.
        if (destList == srcList) {
            return true;
        }
        if (srcList == null) {
            return false;
        }
        // The size check counts null and id-less entries although the id check skips them; a null
        // destList skips both checks and reaches true.
        if (destList != null && srcList.size() != destList.size()) {
            return false;
        }

        // Source legs are indexed by ticker id; when ids repeat, the last leg put wins.
        Map<String, OptionLeg> validSrcLegMap = new HashMap<>();
        if (!srcList.isEmpty()) {
            for (OptionLeg it : srcList) {
                if (it == null) continue;
                String targetId = it.getTickerId();
                if (TextUtils.isEmpty(targetId)) continue;
                validSrcLegMap.put(targetId, it);
            }
        }

        // Only checks that each destination id occurs in the source, not the reverse, so repeated
        // ids in destList can still pass when sizes are equal.
        if (destList != null && !destList.isEmpty()) {
            for (OptionLeg it : destList) {
                if (it == null) continue;
                String targetId = it.getTickerId();
                if (TextUtils.isEmpty(targetId)) continue;
                if (!validSrcLegMap.containsKey(targetId)) {
                    return false;
                }
            }
        }
        return true;
    }

	@Deprecated
	public static boolean hasSameLegs(List<OptionLeg> srcList, List<OptionLeg> destList) {
		// Same checks as hasSameTickerIds, plus each matched pair must pass isSameLeg; with
		// repeated source ids, the last one put is the partner.
		if (destList == srcList) {
			return true;
		}
		if (srcList == null) {
			return false;
		}
		if (destList != null && srcList.size() != destList.size()) {
			return false;
		}

		Map<String, OptionLeg> validSrcLegMap = new HashMap<>();
		if (!srcList.isEmpty()) {
			for (OptionLeg it : srcList) {
				if (it == null) continue;
				String targetId = it.getTickerId();
				if (TextUtils.isEmpty(targetId)) continue;
				validSrcLegMap.put(targetId, it);
			}
		}

		if (destList != null && !destList.isEmpty()) {
			for (OptionLeg it : destList) {
				if (it == null) continue;
				String targetId = it.getTickerId();
				if (TextUtils.isEmpty(targetId)) continue;
				if (!validSrcLegMap.containsKey(targetId)) {
					return false;
				} else {
					OptionLeg existLeg = validSrcLegMap.get(targetId);
					if (existLeg != null && isSameLeg(existLeg, it)) continue;
					return false;
				}
			}
		}
		return true;
	}

    public static boolean isSameLeg(OptionLeg leg1, OptionLeg leg2) {
        if (leg1 == leg2) {
            return true;
        }
        if (leg1 == null || leg2 == null) {
            return true;
        }
        // Fields are compared with TextUtils.equals, so two nulls match; strikes are compared as
        // text, so "5" and "5.0" differ.
        if (!TextUtils.equals(leg1.getTickerId(), leg2.getTickerId())) {
            return false;
        }
        if (!TextUtils.equals(leg1.getSide(), leg2.getSide())) {
            return false;
        }
        if (!TextUtils.equals(leg1.getBelongTickerId(), leg2.getBelongTickerId())) {
            return false;
        }
        if (!TextUtils.equals(leg1.getStrikePriceText(), leg2.getStrikePriceText())) {
            return false;
        }
        if (!TextUtils.equals(leg1.getDate(), leg2.getDate())) {
            return false;
        }
        return true;
    }

	public static boolean isLegComplete(OptionLeg leg) {
		// leg must not be null. Option legs also need strike text and a date, while other legs
		// only need a ticker id.
		if (TextUtils.isEmpty(leg.getTickerId())) {
			return false;
		}
		if (leg.isOption()) {
			if (TextUtils.isEmpty(leg.getStrikePriceText())) {
				return false;
			}
			if (TextUtils.isEmpty(leg.getDate())) {
				return false;
			}
		}
		return true;
	}

	public static boolean isCalendarOrDiagonal(OptionStrategyBean optionStrategyBean) {
		// Compares getStrategy() case-insensitively; a null bean gives false.
		return optionStrategyBean != null && ("Calendar".equalsIgnoreCase(optionStrategyBean.getStrategy()) || "Diagonal".equalsIgnoreCase(optionStrategyBean.getStrategy()));
	}

	public static boolean isCalendarOrDiagonalName(String strategyName) {
		return "Calendar".equalsIgnoreCase(strategyName) || "Diagonal".equalsIgnoreCase(strategyName);
	}

	public static boolean isMultiExpiryName(String strategyName) {
		// Besides calendar and diagonal, the three straddle names also count; all tests ignore
		// case.
		return "Calendar".equalsIgnoreCase(strategyName)
				|| "Diagonal".equalsIgnoreCase(strategyName)
				|| "Straddle".equalsIgnoreCase(strategyName)
				|| "StraddleLong".equalsIgnoreCase(strategyName)
				|| "StraddleShort".equalsIgnoreCase(strategyName);
	}

	public static boolean isCalendarName(String strategyName) {
		return "Calendar".equalsIgnoreCase(strategyName);
	}

	public static StrategyLayout buildLegPattern(List<OptionLeg> legs) {
		StrategyLayout strategyLayout = new StrategyLayout();
		// Null or empty input returns a StrategyLayout whose fields keep their defaults.
		if (legs != null && legs.size() > 0) {
			ArrayList<OptionLeg> newLegs = new ArrayList<>(legs.size());
			for (OptionLeg it : legs) {
				if (it == null) continue;
				newLegs.add(it);
			}
			// Nulls are filtered out first and the copy is sorted, so every array index refers to
			// a sorted position, with stock legs last.
			Collections.sort(newLegs, legComparator);
			strategyLayout.legCount = newLegs.size();
			strategyLayout.sideSigns = new int[strategyLayout.legCount];
			strategyLayout.callPutSigns = new int[strategyLayout.legCount];
			strategyLayout.gravityRatios = new int[strategyLayout.legCount];
			if (strategyLayout.legCount > 1) {
				// One strike ratio per adjacent pair: n legs give n-1 entries, and a single leg
				// gives an empty array.
				strategyLayout.strikeRatios = new String[strategyLayout.legCount - 1];
			} else {
				strategyLayout.strikeRatios = new String[0];
			}
			int i = 0;
			String baseSide = null;
			String baseCallPut = null;
			OptionLeg preLeg = null;
			int tempGravity = 1;
			for (OptionLeg it : newLegs) {
				// The first sorted leg is the reference: its side and call/put signs and gravity
				// ratio are 1, and its gravity is the divisor for the others.
				if (preLeg == null) {
					preLeg = it;
					baseSide = it.getSide();
					baseCallPut = it.getCallOrPut();
					strategyLayout.sideSigns[i] = 1;
					strategyLayout.callPutSigns[i] = 1;
					strategyLayout.gravityRatios[i] = 1;
					tempGravity = it.getGravity();
				} else {
					// 1 when the leg's side text equals the first leg's side, otherwise -1.
					if (TextUtils.equals(it.getSide(), baseSide)) {
						strategyLayout.sideSigns[i] = 1;
					} else {
						strategyLayout.sideSigns[i] = -1;
					}
					// Stock legs get 0 whatever their call/put value; other legs get 1 or -1
					// against the first leg's type.
					if (it.isStock()) {
						strategyLayout.callPutSigns[i] = 0;
					} else if (TextUtils.equals(it.getCallOrPut(), baseCallPut)) {
						strategyLayout.callPutSigns[i] = 1;
					} else {
						strategyLayout.callPutSigns[i] = -1;
					}
					// Integer division against the first leg's gravity: gravities 2, 4, 3 give 1,
					// 2, 1 because 3/2 truncates to 1.
					strategyLayout.gravityRatios[i] = gravityDivide(it.getGravity(), tempGravity);

					if (strategyLayout.legCount > 1) {
						// The gap between sorted legs 0 and 1 is the unit: its ratio is always
						// "1", and strikeGap is set only when both legs are options, otherwise it
						// keeps its default.
						if (i == 1) {
							if (it.isOption() && preLeg.isOption()) {
								strategyLayout.strikeGap = it.getStrikePrice() - preLeg.getStrikePrice();
							}
							strategyLayout.strikeRatios[0] = "1";
						} else {
							// Each later leg's distance from the previous leg is measured in
							// units. Strikes 100, 105, 110, 120 give a gap of 5 and ratios "1",
							// "1", "2"; a stock leg gets "0".
							if (it.isOption()) {
								strategyLayout.strikeRatios[i - 1] = strikePriceDivide(it, preLeg, strategyLayout.strikeGap);
							} else {
								strategyLayout.strikeRatios[i - 1] = "0";
							}
						}
					}
				}
				i++;
				// preLeg moves forward here, so each ratio measures consecutive sorted legs rather
				// than distance from the first leg.
				preLeg = it;
			}
		}
		return strategyLayout;
	}

	private static int gravityDivide(int it, int preValue) {
		// A zero divisor gives 1 instead of an ArithmeticException; otherwise the quotient
		// truncates toward zero.
		if (preValue == 0) {
			return 1;
		}
		return it / preValue;
	}

	public static void applyUnSymbol(List<OptionLeg> legList, String unSymbol) {
		// Mutates the given legs in place, filling only empty unSymbol values; an empty unSymbol
		// argument changes nothing.
		if (legList != null && !legList.isEmpty()) {
			if (!TextUtils.isEmpty(unSymbol)) {
				for (OptionLeg it : legList) {
					if (it == null) continue;
					String targetSymbol = it.getUnSymbol();
					if (TextUtils.isEmpty(targetSymbol)) {
						it.setUnSymbol(unSymbol);
					}
				}
			}
		}
	}
	private static String strikePriceDivide(OptionLeg it, OptionLeg preLeg, float strikePriceGap) {
		// "#.##" keeps at most two decimals with DecimalFormat's default HALF_EVEN rounding and
		// the default locale's separator: a difference of 7 over a gap of 3 gives "2.33". A zero
		// gap gives an infinite or NaN float quotient rather than an exception.
		return new DecimalFormat("#.##").format(((it.getStrikePrice() - preLeg.getStrikePrice()) / strikePriceGap));
	}

	public static OptionLeg[] getSortedLegsByStrategy(String strategyName, List<OptionLeg> legList) {
		// Null, not an empty array, for null or empty input.
		if (legList == null || legList.size() <= 0) {
			return null;
		}
		ArrayList<OptionLeg> newLegs = new ArrayList<>(legList);
		Collections.sort(newLegs, getLegComparator());
		OptionStrategyApi optionStrategyApi = OptionStrategyManager.getStrategyByName(strategyName);
		// The getLegCounts array is read as positions into the sorted legs: {0, 2} over three legs
		// picks sorted legs 0 and 2. Out-of-range positions leave null slots, so the result always
		// has the array's length.
		int[] indexArrays = optionStrategyApi.getLegCounts();
		if (indexArrays != null && indexArrays.length > 0) {
			OptionLeg[] subLegs = new OptionLeg[indexArrays.length];
			for (int index = 0; index < subLegs.length; index++) {
				subLegs[index] = OptionStrategyManager.getLegAt(newLegs, indexArrays[index]);
			}
			return subLegs;
		}
		return null;
	}

	public static OptionLeg[] getLegsByStrategy(String strategyName, List<OptionLeg> legList) {
		// Same as getSortedLegsByStrategy but indexes the caller's order; buildStrikeText uses
		// this form for calendar and diagonal.
		if (legList == null || legList.size() <= 0) {
			return null;
		}
		OptionStrategyApi optionStrategyApi = OptionStrategyManager.getStrategyByName(strategyName);
		int[] indexArrays = optionStrategyApi.getLegCounts();
		if (indexArrays != null && indexArrays.length > 0) {
			OptionLeg[] subLegs = new OptionLeg[indexArrays.length];
			for (int index = 0; index < subLegs.length; index++) {
				subLegs[index] = OptionStrategyManager.getLegAt(legList, indexArrays[index]);
			}
			return subLegs;
		}
		return null;
	}

	public static OptionLeg getFirstOptionLeg(String strategyName, List<OptionLeg> legList) {
		OptionLeg appLeg = null;
		if (legList == null || legList.size() <= 0) {
			return appLeg;
		}
		ArrayList<OptionLeg> newLegs = new ArrayList<>(legList);
		Collections.sort(newLegs, getLegComparator());
		OptionStrategyApi optionStrategyApi = OptionStrategyManager.getStrategyByName(strategyName);
		int[] applyIndex = optionStrategyApi.getLegCounts();
		if (applyIndex != null && applyIndex.length > 0) {
			// The first listed position holding an option leg wins; if none does, the leg at the
			// last position is returned, which may be stock or null.
			for (int index : applyIndex) {
				appLeg = getLegAt(newLegs, index);
				if (appLeg != null && appLeg.isOption()) {
					return appLeg;
				}
			}
		}
		return appLeg;
	}

	public static List<OptionLeg> getLegList(String strategyName, List<OptionLeg> legList) {
		// Null when the helper returns null; the list can contain null slots from out-of-range
		// positions.
		OptionLeg[] legItems = getSortedLegsByStrategy(strategyName, legList);
		List<OptionLeg> arrayLegs = new ArrayList<>();
		if (legItems != null) {
			Collections.addAll(arrayLegs, legItems);
			return arrayLegs;
		}
		return null;
	}

	private static OptionLeg getLegAt(List<OptionLeg> legs, int index) {
		// Bounds check that turns any out-of-range position, negative or too large, into null.
		if (legs != null && legs.size() > index && index >= 0) {
			return legs.get(index);
		}
		return null;
	}

	public static String oppositeCallPut(String callPut) {
		// Only "put", ignoring case, gives "call"; everything else, including null, gives "put".
		return "put".equalsIgnoreCase(callPut) ? "call" : "put";
	}

	public static String oppositeSide(String side) {
		// Only "SELL", ignoring case, gives "BUY"; everything else, including null, gives "SELL".
		return "SELL".equalsIgnoreCase(side) ? "BUY" : "SELL";
	}

    public static String flipSide(String side) {
        // "SELL", ignoring case, gives "SELL"; every other input, including null, gives "BUY".
        return "SELL".equalsIgnoreCase(side) ? "SELL" : "BUY";
    }

	public static int getSideSign(List<OptionLeg> legs, String strategy) {
		String side = LegUtils.getMainSide(legs, strategy);
		return toSideSign(side);
	}

	public static int toSideSign(String side) {
		// Case-insensitive: "BUY" gives 1 and anything else -1, which sideFromFlag turns back into
		// "BUY" or "SELL".
		return "BUY".equalsIgnoreCase(side) ? 1 : -1;
	}

	public static String getTickerKeyForStrategy(List<OptionLeg> legList, String strategyName) {
		OptionStrategyApi optionStrategyApi = OptionStrategyManager.getStrategyByName(strategyName);
		// When getLegList returns null, sortLegs makes it empty and the key is ""; the selected
		// legs are sorted again before joining.
		List<OptionLeg> applyLegs = getLegList(strategyName, legList);
		return buildTickerIdKey(applyLegs);
	}

    public static boolean isExpireDateTypeOne(List<OptionLeg> legs, String strategyName) {
        // Compares the calculator's text result with "1", so a null result gives false.
        return TextUtils.equals(OptionGreeksCalculator.calculate(legs,"ExpireDateType",strategyName), String.valueOf(1));
    }

	/**
	 * 该策略下non-stock的一个或多个合约唯一的交割日期
	 */
	public static List<OptionExpirationDateSimpleInfo> getExpirationDates(List<OptionLeg> legs) {
		// Keeps the order of first appearance; contains relies on
		// OptionExpirationDateSimpleInfo.equals, so that class decides what counts as a duplicate.
		// Option legs without a date are dropped by toExpirationInfo.
		List<OptionExpirationDateSimpleInfo> allDates = new ArrayList<>(1);
		if (legs == null || legs.isEmpty()) {
			return allDates;
		}
		for (int i = 0, total = legs.size(); i < total; i++) {
			OptionLeg it = legs.get(i);
			if (it == null) {
				continue;
			}
			if (!it.isStock()) {
				OptionExpirationDateSimpleInfo dateInfo = toExpirationInfo(it);
				if (dateInfo == null) {
					continue;
				}
				if (!allDates.contains(dateInfo)) {
					allDates.add(dateInfo);
				}
			}
		}
		return allDates;
	}

	/**
	 * 计算两个交割日期在交割日期列表中的间隔
	 */
	public static int getExpireDateInterval(OptionArchivesRepositoryViewModel optionArchivesViewModel, List<OptionLeg> legs) {
		List<OptionExpirationDateSimpleInfo> allDates = getExpirationDates(legs);
		// An interval exists only for exactly two distinct infos; fewer or more give 0.
		if (allDates.size() < 2) {
			return 0;
		}
		if (allDates.size() > 2) {
			return 0;
		}
		OptionExpirationDateSimpleInfo v1 = allDates.get(0);
		OptionExpirationDateSimpleInfo v2 = allDates.get(1);
		if (v1 == null || v2 == null) {
			return 0;
		}
		if (v1.unSymbol == null || v2.unSymbol == null) {
			return 0;
		}
		// The view model must not be null here; for positions 1 and 4 in its expire-date list the
		// result is 3, and a date it cannot find gives 0.
		int index1 = optionArchivesViewModel.indexOfExpireDate(v1.expireDate, v1.unSymbol);
		int index2 = optionArchivesViewModel.indexOfExpireDate(v2.expireDate, v2.unSymbol);
		if (index1 < 0 || index2 < 0) {
			return 0;
		}
		return Math.abs(index2 - index1);
	}

	/**
	 * 计算两个交割日期在交割日期列表中的间隔
	 */
	public static String getExpireDateIntervalStr(OptionArchivesRepositoryViewModel optionArchivesViewModel, List<OptionLeg> legs) {
		List<OptionExpirationDateSimpleInfo> allDates = getExpirationDates(legs);
		// Unlike getExpireDateInterval, only the wrong number of infos or a null entry gives "0";
		// a missing view model, empty date list, missing unSymbol or unknown date gives null.
		if (allDates.size() < 2) {
			return "0";
		}
		if (allDates.size() > 2) {
			return "0";
		}
		OptionExpirationDateSimpleInfo v1 = allDates.get(0);
		OptionExpirationDateSimpleInfo v2 = allDates.get(1);
		if (v1 == null || v2 == null) {
			return "0";
		}

		if(optionArchivesViewModel == null){
			Logger.d("option_OptionStrategyManager","viewModel == null");
			return null;
		}

		// The view model's current expire-date list must be non-empty before positions are looked
		// up.
		final List<OptionExpirationDateSimpleInfo> valueList = optionArchivesViewModel.getExpireDateList().getValue();
		if (valueList == null || valueList.isEmpty()) {
			Logger.d("option_OptionStrategyManager","getExpireDateIntervalStr valueList == null || valueList.isEmpty()");
			return null;
		}

		if (v1.unSymbol == null || v2.unSymbol == null) {
			return null;
		}
		int index1 = optionArchivesViewModel.indexOfExpireDate(v1.expireDate, v1.unSymbol);
		int index2 = optionArchivesViewModel.indexOfExpireDate(v2.expireDate, v2.unSymbol);
		if (index1 < 0 || index2 < 0) {
			return null;
		}
		return String.valueOf(Math.abs(index2 - index1));
	}

    /**
     * 该策略下non-stock的一个或多个合约唯一的交割日期
     */
    public static List<String> getDistinctExpireDates(List<OptionLeg> legs) {
        // Dates are deduplicated by their text, so infos differing only in other fields collapse
        // into one, and HashSet leaves the list order unspecified.
        Set<String> allDates = new HashSet<>(1);
        for (OptionExpirationDateSimpleInfo it : getExpirationDates(legs)) {
            if (it == null) continue;
            allDates.add(it.expireDate);
        }
        return new ArrayList<>(allDates);
    }

	public static OptionExpirationDateSimpleInfo toExpirationInfo(OptionLeg leg) {
		if (leg == null) return null;

		String date = leg.getDate();
		// A leg without a date gives null, which getExpirationDates then skips.
		if (TextUtils.isEmpty(date)) {
			return null;
		}

		OptionExpirationDateSimpleInfo simpleInfo = new OptionExpirationDateSimpleInfo();
		simpleInfo.expireDate = date;
		simpleInfo.expirationType = leg.getExpirationType();

		TickerOptionBean thisTickerBean = leg.getTickerOptionBean();
		String thisDays = thisTickerBean != null ? thisTickerBean.getWeekly() : "";
		// weekly is parsed only when it is all digits, otherwise it is 1; a digit string beyond
		// int range makes parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(thisDays) && TextUtils.isDigitsOnly(thisDays)) {
			simpleInfo.weekly = Integer.parseInt(thisDays);
		} else {
			simpleInfo.weekly = 1;
		}
		simpleInfo.unSymbol = leg.getUnSymbol();
		return simpleInfo;
	}

	/**
	 * 取多腿中期权合约的最大交易时间戳
	 */
	public static long getMaxTradeStamp(List<OptionLeg> legList) {
		// Returns 0 when no stamp exceeds 0; stock legs and legs without an option bean are
		// skipped, and a stamp is taken only when it is larger than the current maximum.
		long maxStamp = 0L;
		if (legList == null || legList.size() <= 0) {
			return maxStamp;
		}
		for (OptionLeg it : legList) {
			if (it != null && !it.isStock()) {
				TickerOptionBean optionBean = it.getTickerOptionBean();
				if (optionBean == null) {
					continue;
				}
				long tradeStamp = optionBean.getTradeStamp();
				if (tradeStamp <= maxStamp) {
					continue;
				}
				maxStamp = tradeStamp;
			}
		}
		return maxStamp;
	}

	public static String buildStrikeText(String strategy, List<OptionLeg> legList, boolean existTempValue) {
		StringBuilder strikeText = new StringBuilder();
		OptionLeg[] appLegs;
		// Calendar and diagonal keep the caller's leg order; other strategies use sorted order.
		if (OptionStrategyManager.isCalendarOrDiagonalName(strategy)) {
			appLegs = OptionStrategyManager.getLegsByStrategy(strategy, legList);
		} else {
			appLegs = OptionStrategyManager.getSortedLegsByStrategy(strategy, legList);
		}
		// The default currency's symbol always leads the text, even when no option legs follow.
		strikeText.append(CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue()));
		if (appLegs != null && appLegs.length > 0) {
			int index = 0;
			for (OptionLeg it : appLegs) {
				if (it == null || it.isStock()) {
					continue;
				}
				// existTempValue chooses the temporary strike text over the stored one.
				String text = existTempValue ? it.getTempStrikePriceText() : it.getStrikePriceText();
				strikeText.append(NumberUtils.formatPriceText(text, "", "0", false));
				strikeText.append("/");
				// A zero-width space after every second slash adds a line-break point without a
				// visible character: strikes 100, 105, 110 give the symbol then "100/105/" +
				// U+200B + "110".
				if ((index % 2 == 1)) {
					strikeText.append("\u200B");
				}
				index++;
			}
			// Only the last slash is removed, so with an even number of strikes a zero-width space
			// stays after the final strike.
			if (strikeText.lastIndexOf("/") >= 0) {
				strikeText.deleteCharAt(strikeText.lastIndexOf("/"));
			}
		}
		return strikeText.toString();
	}

	public static final List<OptionLeg> cloneLegs(List<OptionLeg> legs) {
		// Null input gives null; null entries are dropped and every other leg is replaced by its
		// clone().
		if (legs == null) return null;
		List<OptionLeg> newLegs = new ArrayList<>();
		for (OptionLeg it : legs) {
			if (it == null) continue;
			newLegs.add(it.clone());
		}
		return newLegs;
	}

	public static final List<OptionLeg> cloneLegsStockFirst(List<OptionLeg> legs) {
		if (legs == null) return null;
		List<OptionLeg> newLegs = new ArrayList<>();
		OptionLeg stockLeg = null;
		// If several stock legs exist, only a clone of the last one is kept, placed at index 0;
		// option legs keep their relative order after it.
		for (OptionLeg it : legs) {
			if (it == null) continue;
			if (it.isStock()) {
				stockLeg = it.clone();
			} else {
				newLegs.add(it.clone());
			}
		}
		if (stockLeg != null) {
			newLegs.add(0, stockLeg);
		}
		return newLegs;
	}

	// 1.54 1.55 1.56 1.57
	// 1.58 -> 1.57
    public static String findLowerPrice(List<String> prices, String price) {
        // Null for an empty list or a non-numeric price.
        if (CollectionUtils.isEmpty(prices) || !NumberUtils.isNumeric((Object) price)) return null;
        List<String> tempPrices = new ArrayList<>(prices);
        String lowerValue = null;
        // Sorting ascending and keeping the last entry below the price gives the greatest lower
        // price: {"1.5","1.2","1.4"} with 1.45 gives "1.4". An equal price is not lower, and
        // nothing lower gives null.
        Collections.sort(tempPrices, (o1, o2) -> compareAsDecimal(o1, o2));
        for (int i = 0; i < tempPrices.size(); i++) {
            if (NumberUtils.toBigDecimal(tempPrices.get(i)).compareTo(NumberUtils.toBigDecimal(price)) < 0) {
                lowerValue = tempPrices.get(i);
            }
        }
        return lowerValue;
    }

    private static int compareAsDecimal(String o1, String o2) {
        // BigDecimal.compareTo ignores scale, so "1.50" and "1.5" compare as equal.
        BigDecimal d1 = NumberUtils.toBigDecimal(o1);
        BigDecimal d2 = NumberUtils.toBigDecimal(o2);
        return d1.compareTo(d2);
    }

    // 1.58 -> 1.59
    public static String findHigherPrice(List<String> prices, String price) {
        if (CollectionUtils.isEmpty(prices) || !NumberUtils.isNumeric((Object) price)) return null;
        List<String> tempPrices = new ArrayList<>(prices);
        String lowerValue = null;
        // Sorting descending and keeping the last entry above the price gives the smallest higher
        // price: {"1.2","1.6","1.5"} with 1.45 sorts to 1.6, 1.5, 1.2 and yields "1.5".
        Collections.sort(tempPrices, (o1, o2) -> compareDecimalReversed(o1, o2));
        for (int i = 0; i < tempPrices.size(); i++) {
            if (NumberUtils.toBigDecimal(tempPrices.get(i)).compareTo(NumberUtils.toBigDecimal(price)) > 0) {
                lowerValue = tempPrices.get(i);
            }
        }
        return lowerValue;
    }

    private static int compareDecimalReversed(String o1, String o2) {
        BigDecimal d1 = NumberUtils.toBigDecimal(o1);
        BigDecimal d2 = NumberUtils.toBigDecimal(o2);
        return d2.compareTo(d1);
    }

    public static String findEqualPrice(List<String> prices, String price) {
        if (CollectionUtils.isEmpty(prices) || !NumberUtils.isNumeric((Object) price)) return null;
        List<String> tempPrices = new ArrayList<>(prices);
        String equalValue = null;
        for (int i = 0; i < tempPrices.size(); i++) {
            // Numeric equality, so "1.50" matches a price of "1.5" and the list's own text is
            // returned; with several matches the last one wins.
            if (NumberUtils.toBigDecimal(tempPrices.get(i)).compareTo(NumberUtils.toBigDecimal(price)) == 0) {
                equalValue = tempPrices.get(i);
            }
        }
        return equalValue;
    }

    public static boolean isDiagonal(String baseName) {
        // Case-insensitive, and empty or null names give false.
        return !(TextUtils.isEmpty(baseName)) && "Diagonal".equalsIgnoreCase(baseName);
    }

    private static OptionLeg getLatestExpiryLeg(List<OptionLeg> validLegs) {
        if (CollectionUtils.isEmpty(validLegs)) {
            return null;
        }
        List<OptionLeg> tempLegs = new ArrayList<>(validLegs);
        OptionLeg lastLeg = null;
        // The candidate changes only when DateUtils2.compareDates with "yyyy-MM-dd" returns 1 for
        // the current leg against it, so ties keep the earlier leg; entries must not be null.
        for (int i = 0; i < tempLegs.size(); i++) {
            OptionLeg thisLeg = validLegs.get(i);
            if(lastLeg == null || DateUtils2.compareDates(thisLeg.getDate(), lastLeg.getDate(), "yyyy-MM-dd") == 1) {
                lastLeg = thisLeg;
            }
        }
        return lastLeg;
    }

    public static List<OptionLeg> getPairedLegs(List<OptionLeg> legList) {
        List<OptionLeg> pairedOptionLeg = new ArrayList<>();
        // Works only for exactly two legs and returns them as [latest, other]; any other count
        // gives an empty list.
        if (!CollectionUtils.isEmpty(legList) && legList.size() == 2) {
            OptionLeg latestDateOptionLeg = getLatestExpiryLeg(legList);
            if (latestDateOptionLeg != null) {
                // 1 minus the winner's position picks the remaining position; indexOf finds the
                // winner by equals.
                OptionLeg theOtherOptionLeg = legList.get(1 - legList.indexOf(latestDateOptionLeg));
                pairedOptionLeg.add(latestDateOptionLeg);
                pairedOptionLeg.add(theOtherOptionLeg);
            }
        }
        return pairedOptionLeg;
    }

    public static boolean isButterfly(String baseName) {
        return !TextUtils.isEmpty(baseName) && ("Butterfly".equalsIgnoreCase(baseName) || "ShortButterfly".equalsIgnoreCase(baseName) || "LongButterfly".equalsIgnoreCase(baseName));
    }

    public static int indexOfLatestLeg(List<OptionLeg> legs) {
        // Empty input gives 0, and so does a winner with an empty date, so 0 does not by itself
        // mean the first leg is latest.
        if (CollectionUtils.isEmpty(legs)) {
            return 0;
        }
        List<OptionLeg> tempLegs = new ArrayList<>(legs);
        OptionLeg lastLeg = null;
        int returnIndex = 0;
        for (int i = 0; i < tempLegs.size(); i++) {
            OptionLeg thisLeg = legs.get(i);
            if (lastLeg == null || DateUtils2.compareDates(thisLeg.getDate(), lastLeg.getDate(), "yyyy-MM-dd") == 1) {
                returnIndex = i;
                lastLeg = thisLeg;
            }
        }
        if (lastLeg != null && !TextUtils.isEmpty(lastLeg.getDate())) {
            return returnIndex;
        }
        return 0;
    }

    public static boolean isDateTypeOne(String str){
        // True only for exactly "1"; null gives false.
        return String.valueOf(1).equals(str);
    }

    public static OptionExpirationDateSimpleInfo getFirstExpirationInfo(List<OptionLeg> legs) {
        List<OptionExpirationDateSimpleInfo> allDates = getExpirationDates(legs);
        // Takes the first dated option leg in list order, and null when there is none.
        if (allDates.isEmpty()) return null;
        OptionExpirationDateSimpleInfo firstInfo = allDates.get(0);
        if (firstInfo == null) return null;
        if (TextUtils.isEmpty(firstInfo.expireDate)) return null;
        return firstInfo;
    }

    /**
     * The option legs of legs, in order; null entries and stock legs are left out. Never null.
     */
    public static List<OptionLeg> filterOptionLegs(List<OptionLeg> legs) {
        List<OptionLeg> optionLegs = new ArrayList<>();
        if (legs != null) {
            for (OptionLeg leg : legs) {
                if (leg != null && leg.isOption()) {
                    optionLegs.add(leg);
                }
            }
        }
        return optionLegs;
    }

    public static String getStrikeStep(List<OptionLeg> legList) {
        // Needs at least two legs, and the first two sorted legs must both be options; their
        // difference, 5 for strikes 100 and 105, is formatted with formatFloatWithScale at scale
        // 2, and any other case gives "".
        if (legList != null && legList.size() > 1) {
            ArrayList<OptionLeg> newLegs = new ArrayList<>(legList);
            Collections.sort(newLegs, getLegComparator());
            OptionLeg firstLeg = newLegs.get(0);
            OptionLeg secondLeg = newLegs.get(1);
            if (firstLeg != null && firstLeg.isOption() && secondLeg != null && secondLeg.isOption()) {
                float firstStrikePrice = firstLeg.getStrikePrice();
                float secondStrikePrice = secondLeg.getStrikePrice();
                return NumberUtils.formatFloatWithScale(Float.valueOf(secondStrikePrice - firstStrikePrice), 2);
            }
        }
        return "";
    }

    public static boolean isUniformStrikeStep(List<OptionLeg> validLegs) {
        // Compares step 0–1 with step 1–2 as text: 100, 105, 110 gives true and 100, 105, 115
        // false. Fewer than three legs, or a stock leg among the first three, gives "" and thus
        // true.
        String firstInterval = getStrikeStepAt(validLegs, 0);
        String secondInterval = getStrikeStepAt(validLegs, 1);
        if (TextUtils.isEmpty(firstInterval) || TextUtils.isEmpty(secondInterval)) {
            return true;
        }
        return firstInterval.equals(secondInterval);
    }

    /**
     * The step from sorted leg i to leg i + 1; empty when there is no leg i + 1.
     */
    public static String getStrikeStepAt(List<OptionLeg> validLegs, int i) {
        // Each call copies and sorts the whole list, so isUniformStrikeStep sorts twice.
        if (validLegs != null && validLegs.size() > i + 1) {
            ArrayList<OptionLeg> newLegs = new ArrayList<>(validLegs);
            Collections.sort(newLegs, getLegComparator());
            OptionLeg firstLeg = newLegs.get(i);
            OptionLeg secondLeg = newLegs.get(i + 1);
            if (firstLeg != null && firstLeg.isOption() && secondLeg != null && secondLeg.isOption()) {
                float firstStrikePrice = firstLeg.getStrikePrice();
                float secondStrikePrice = secondLeg.getStrikePrice();
                return NumberUtils.formatFloat(Float.valueOf(secondStrikePrice - firstStrikePrice));
            }
        }
        return "";
    }

	public static String getStrategyLabel(String strategy) {
		// Looks up the code in the OptionStrategyCodes singleton.
		return OptionStrategyCodes.INSTANCE.getCode(strategy);
	}

    public static String[] getStrategyKeys() {
        // A new array on each call, so callers may change it without affecting later calls.
        return new String[] {
                "Single",
                "SingleLongCalls",
                "SingleLongPuts",
                "SingleShortPuts",
                "SingleShortCalls",
        };
    }

    public static String sideFromFlag(int flag) {
        // Only 1 gives "BUY"; 0, -1 and any other value give "SELL".
        if (1 == flag) {
            return "BUY";
        }
        return "SELL";
    }

    public static OptionLeg getSortedFirstOptionLeg(List<OptionLeg> legList, boolean needSort) {
	    if(legList == null || legList.size() <= 0){
	        return null;
        }
        // Unlike most helpers here, this sorts the caller's list in place when needSort is set; it
        // then returns the first option leg in that order, or null.
        if(needSort && legList.size() > 1){
            Collections.sort(legList, getLegComparator());
        }
        OptionLeg optionLeg = null;
        for(OptionLeg it: legList) {
            if (it == null || !it.isOption()) continue;
            optionLeg = it;
            break;
        }
        return optionLeg;
    }

    public static class StrategyLegBuilder {
        /**
         * Chosen through setIndex and 0 by default; buildLeg uses it as the column into all three
         * flag arrays.
         */
        protected int index;
        protected String expireDate;
        protected String side;
        protected String callOrPut;
        protected String quoteMultiplier;
        protected String quoteLotSize;
        /**
         * Not set by the constructor or setIndex; buildLeg passes on whatever value this field
         * holds.
         */
        protected String strikePrice;
        protected String unSymbol;
        protected String belongTickerId;
        /**
         * Per-leg columns taken from the strategy; column 0 describes the template leg, and other
         * columns are compared against it.
         */
        protected int[] sideFlags;
        protected int[] callPutFlags;
        protected int[] gravities;
        protected String stockSymbol;
        protected String weekly;

        public StrategyLegBuilder(OptionLeg leg, OptionStrategyApi strategy) {
            // Copies the template leg's fields; a null leg leaves them null, and weekly and stock
            // symbol are copied only when an option bean is present.
            if (leg != null) {
                this.expireDate = leg.getDate();
                this.side = leg.getSide();
                this.callOrPut = leg.getCallOrPut();
                this.quoteMultiplier = leg.getQuoteMultiplier();
                this.quoteLotSize = leg.getQuoteLotSize();
                this.unSymbol = leg.getUnSymbol();
                this.belongTickerId = leg.getBelongTickerId();

                TickerOptionBean optionBean = leg.getTickerOptionBean();
                if (optionBean != null) {
                    this.weekly = optionBean.getWeekly();
                    this.stockSymbol = optionBean.getStockSymbol();
                }
            }
            if (strategy != null) {
                // Fills the arrays from getSummaryColumns, getLegColumns and getLegIndexes; with a
                // null strategy they stay null and buildLeg fails at its first array access.
                this.sideFlags = strategy.getSummaryColumns();
                this.callPutFlags = strategy.getLegColumns();
                this.gravities = strategy.getLegIndexes();
            }
        }

        public StrategyLegBuilder setIndex(int targetIndex) {
            this.index = targetIndex;
            return this;
        }

        protected OptionLeg buildLeg() {
            // Creates a new leg and a new TickerOptionBean, so the built leg shares no bean with
            // the template.
            OptionLeg leg = new OptionLeg();

            TickerOptionBean optionBean = new TickerOptionBean();
            optionBean.setWeekly(weekly);
            optionBean.setBelongTickerId(belongTickerId);
            optionBean.setUnSymbol(unSymbol);
            optionBean.setStockSymbol(stockSymbol);

            leg.setTickerOptionBean(optionBean);
            leg.setStrikePrice(strikePrice);
            leg.setExpireDate(expireDate);

            // The side stays the template's when sideFlags[index] equals sideFlags[0] and flips
            // otherwise: flags {1, -1}, template "BUY" and index 1 give "SELL". Only the exact
            // "BUY" flips to "SELL"; anything else flips to "BUY".
            String tempSide = TextUtils.equals("BUY", side) ? "SELL" : "BUY";
            leg.setSide(sideFlags[index] == sideFlags[0] ? side : tempSide);
            // Call/put follows the same rule: only the exact "call" flips to "put", and any other
            // value flips to "call".
            String tempCallOrPut = TextUtils.equals("call", callOrPut) ? "put" : "call";
            leg.setCallOrPut(callPutFlags[index] == callPutFlags[0] ? callOrPut : tempCallOrPut);
            // index must lie within all three arrays, or this method throws
            // ArrayIndexOutOfBoundsException.
            leg.setGravity(gravities[index]);

            leg.setQuoteLotSize(quoteLotSize);
            leg.setQuoteMultiplier(quoteMultiplier);
            return leg;
        }
    }

}
