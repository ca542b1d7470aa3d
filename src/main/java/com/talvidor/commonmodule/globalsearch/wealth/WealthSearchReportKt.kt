package com.talvidor.commonmodule.globalsearch.wealth

import com.talvidor.core.statistics.webullreport.ReportParams

// Adds every non-blank field to the report's ext info under its snake_case key.
fun WealthSearchReportParams.toReportExtInfo(): ReportParams {
    // Each field is checked on its own, so a null or blank value drops only its key; if every
    // field is empty, no keys are added.
    return ReportParams.builder().apply {
        businessType?.let {
            // Whitespace-only text like "  " counts as blank, so no key is ever added with an
            // empty value.
            if (it.isNotBlank()) {
                "business_type" to it
            } else {
                null
            }
        }?.let {
            // Each key is added at most once, so keys never collide within one report.
            addKeyMap(it.first, it.second)
        }

        preBusinessType?.let {
            if (it.isNotBlank()) {
                "pre_business_type" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        contentType?.let {
            if (it.isNotBlank()) {
                "content_type" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        contentValue?.let {
            if (it.isNotBlank()) {
                "content_value" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        tickerId?.let {
            if (it.isNotBlank()) {
                "ticker_id" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        symbol?.let {
            if (it.isNotBlank()) {
                "symbol" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        tickerName?.let {
            if (it.isNotBlank()) {
                "ticker_name" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        userInputWord?.let {
            if (it.isNotBlank()) {
                "user_input_word" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        // This list arrives as one preformatted string and is passed on unchanged.
        resultTickerList?.let {
            if (it.isNotBlank()) {
                "result_ticker_list" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        // The count arrives as text, so "0" is non-blank and is still reported.
        resultNumber?.let {
            if (it.isNotBlank()) {
                "result_number" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        recommendWord?.let {
            if (it.isNotBlank()) {
                "recommend_word" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        recommendWordList?.let {
            if (it.isNotBlank()) {
                "recommend_word_list" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }

        pos?.let {
            if (it.isNotBlank()) {
                "pos" to it
            } else {
                null
            }
        }?.let {
            addKeyMap(it.first, it.second)
        }
    }
}
