// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the statements of a brokerage account (the
 * statement list, files and download calls of the regional trade APIs). A DAILY statement is
 * listed for each day with a line in the account's ledger, a MONTHLY one for each month that
 * has ended since the account's first line; each has one file, a PDF written from the ledger:
 * the day's or month's lines and the cash, holdings and net value at its end.
 */
public class BrokerStatementApi {

    private static final String BASE = "api/trading/v1/global/sg/statement/";

    private final BrokerAccounts accounts;
    private final MarketData market;

    public BrokerStatementApi(BrokerAccounts accounts, MarketData market) {
        this.accounts = accounts;
        this.market = market;
    }

    public void register(Routes routes) {
        routes.post(BASE + "list_statement_v2", r -> list(accounts.account(r), r));
        routes.get(BASE + "query_statement_file_v2", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            Period p = period(a, r.param("recordId", ""));
            JsonObject file = new JsonObject();
            file.addProperty("id", p.id);
            file.addProperty("path", a.secAccountId() + "/" + p.id + ".pdf");
            file.addProperty("name", p.name() + ".pdf");
            file.addProperty("boName", p.name() + ".pdf");
            file.addProperty("appName", p.name());
            file.addProperty("byteSize", pdf(a, p).length);
            JsonArray files = new JsonArray();
            files.add(file);
            JsonObject result = new JsonObject();
            result.add("resultList", files);
            return result;
        });
        Routes.Handler download = r -> {
            BrokerAccounts.Account a = accounts.account(r);
            String path = r.param("path", "");
            String prefix = a.secAccountId() + "/";
            if (!path.startsWith(prefix) || !path.endsWith(".pdf")) throw new Routes.ApiError(404, "trade.statement.not.exist", "no file " + path);
            return pdf(a, period(a, path.substring(prefix.length(), path.length() - 4)));
        };
        routes.get(BASE + "download_v2", download);
        // The statement page's download asks the same file by POST.
        routes.post(BASE + "download_v2", download);
    }

    /** A statement's period: a day (D-yyyy-MM-dd) or a month (M-yyyy-MM). */
    private static class Period {
        final String id;
        final boolean daily;
        final LocalDate first;
        final LocalDate last;

        Period(boolean daily, LocalDate first, LocalDate last) {
            this.daily = daily;
            this.first = first;
            this.last = last;
            this.id = daily ? "D-" + first : "M-" + YearMonth.from(first);
        }

        String bizDate() {
            return daily ? first.toString() : YearMonth.from(first).toString();
        }

        String name() {
            return (daily ? "Daily statement " : "Monthly statement ") + bizDate();
        }
    }

    private Period period(BrokerAccounts.Account a, String id) throws Routes.ApiError {
        for (Period p : periods(a, id.startsWith("D-"))) {
            if (p.id.equals(id)) return p;
        }
        throw new Routes.ApiError(404, "trade.statement.not.exist", "no statement " + id);
    }

    /** The account's statements of one type, newest first. */
    private List<Period> periods(BrokerAccounts.Account a, boolean daily) {
        List<Period> list = new ArrayList<>();
        LocalDate today = accounts.today();
        List<LocalDate> days = new ArrayList<>();
        synchronized (accounts) {
            for (BrokerAccounts.Entry e : a.ledger) {
                LocalDate day = BrokerAccounts.at(e.time).toLocalDate();
                if (!days.contains(day)) days.add(day);
            }
        }
        if (daily) {
            for (LocalDate day : days) {
                if (day.isBefore(today)) list.add(0, new Period(true, day, day));
            }
        } else if (!days.isEmpty()) {
            for (YearMonth m = YearMonth.from(days.get(0)); m.isBefore(YearMonth.from(today)); m = m.plusMonths(1)) {
                list.add(0, new Period(false, m.atDay(1), m.atEndOfMonth()));
            }
        }
        return list;
    }

    /**
     * One page of statements of the body's type (DAILY or MONTHLY), those whose date starts with
     * bizDate when given; pageNo counts from 0.
     */
    private JsonObject list(BrokerAccounts.Account a, Routes.Request r) {
        boolean daily = "DAILY".equalsIgnoreCase(r.param("type", "DAILY"));
        String bizDate = r.param("bizDate", "");
        int pageNo = Integer.parseInt(r.param("pageNo", "0"));
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        List<Period> matching = new ArrayList<>();
        for (Period p : periods(a, daily)) {
            if (p.bizDate().startsWith(bizDate)) matching.add(p);
        }
        JsonArray page = new JsonArray();
        for (int i = pageNo * pageSize; i < matching.size() && page.size() < pageSize; i++) {
            Period p = matching.get(i);
            JsonObject s = new JsonObject();
            s.addProperty("id", p.id);
            s.addProperty("name", p.name());
            s.addProperty("accountId", a.row.get("brokerAccountId").getAsString());
            s.addProperty("bizDate", p.bizDate());
            s.addProperty("appName", p.bizDate());
            s.addProperty("statementType", daily ? "DAILY" : "MONTHLY");
            page.add(s);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalRows", matching.size());
        result.add("resultList", page);
        return result;
    }

    /** The statement's text: the period's ledger lines, then the account at its end. */
    private List<String> lines(BrokerAccounts.Account a, Period p) {
        List<String> lines = new ArrayList<>();
        lines.add(p.name() + "  -  account " + a.row.get("brokerAccountId").getAsString());
        lines.add("");
        lines.add("Activity");
        synchronized (accounts) {
            for (BrokerAccounts.Entry e : a.ledger) {
                LocalDate day = BrokerAccounts.at(e.time).toLocalDate();
                if (day.isBefore(p.first) || day.isAfter(p.last)) continue;
                String what = e.tickerId == null ? e.type : e.type + " " + symbol(e.tickerId) + " " + e.quantity.abs().toPlainString()
                        + " @ " + BrokerAccounts.money(e.price);
                lines.add(BrokerAccounts.time(e.time) + "  " + what + "  " + BrokerAccounts.money(e.amount) + " " + e.currency);
            }
        }
        LocalDate end = p.last;
        for (LocalDate d : accounts.days()) {
            if (!d.isAfter(p.last)) end = d;
        }
        BrokerAccounts.Book book = accounts.book(a, accounts.endOf(end));
        lines.add("");
        lines.add("At the close of " + end);
        for (Map.Entry<String, BigDecimal> c : book.cash.entrySet()) {
            lines.add("Cash " + c.getKey() + "  " + BrokerAccounts.money(c.getValue()));
        }
        for (Map.Entry<String, BrokerAccounts.Holding> h : book.holdings.entrySet()) {
            if (h.getValue().quantity.signum() == 0) continue;
            MarketData.Ticker t = market.get(h.getKey());
            lines.add(symbol(h.getKey()) + "  " + h.getValue().quantity.toPlainString() + " shares at "
                    + BrokerAccounts.money(accounts.close(t, end)) + ", cost " + BrokerAccounts.money(h.getValue().cost));
        }
        lines.add("Net value " + BrokerAccounts.money(accounts.netValue(a, end)) + " " + a.currency());
        return lines;
    }

    private String symbol(String tickerId) {
        MarketData.Ticker t = market.get(tickerId);
        return t == null ? tickerId : t.symbol();
    }

    /** The statement as a one-page PDF of its lines. */
    private byte[] pdf(BrokerAccounts.Account a, Period p) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
        for (String line : lines(a, p)) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
