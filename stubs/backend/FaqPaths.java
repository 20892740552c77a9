// Backend stand-in: the FAQ page (faq.php), a plain HTML page of the data's questions and answers.
package backend;

public class FaqPaths {
    static void register(final BackendServer backend) {
        backend.route("faq.php", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>FAQ</title></head><body><h1>FAQ</h1>");
                for (Data.Faq f : backend.data.faq) {
                    page.append("<h3>").append(html(f.question)).append("</h3><p>").append(html(f.answer)).append("</p>");
                }
                return page.append("</body></html>").toString();
            }
        });
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
