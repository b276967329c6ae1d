/*
 * Resolves the log4jConfig init parameter into a URL and stores it as the log4jConfiguration
 * parameter. Only then does it create and start Log4jServletContextListener, which reads that
 * parameter. Placeholders are filled from system properties, and a value that is not a URL is
 * treated as a path inside the web application and mapped to its real file path. contextDestroyed
 * delegates to the same log4j listener, so it relies on contextInitialized having completed.
 */
package com.lorvotro.ecommerce.core.log4j2;

import java.io.FileNotFoundException;
import java.net.URL;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.logging.log4j.web.Log4jServletContextListener;
import org.springframework.util.ResourceUtils;
import org.springframework.util.SystemPropertyUtils;
import org.springframework.web.util.WebUtils;

/**
 * 从 log4jConfig 参数解析 log4j2 配置文件的位置 (支持占位符和远程 url),
 * 设置为 log4jConfiguration 参数后再交给 Log4jServletContextListener 初始化 log4j2
 */
public class Log4j2ServletContextListener implements ServletContextListener {

    private ServletContext servletContext;
    private Log4jServletContextListener log4jServletContextListener;

    public Log4j2ServletContextListener() {
    }

    public void contextInitialized(ServletContextEvent sce) {
        servletContext = sce.getServletContext();

        String location = servletContext.getInitParameter("log4jConfig");

        try {
            // Resolve system property placeholders
            location = SystemPropertyUtils.resolvePlaceholders(location);

            if (!ResourceUtils.isUrl(location)) {
                // Load context-relative (file system path within the current web application)
                location = WebUtils.getRealPath(servletContext, location);
            }

            // getURL throws FileNotFoundException for an unresolvable location; it is rethrown
            // below as IllegalArgumentException before log4j is initialised.
            URL url = ResourceUtils.getURL(location);
            if (url == null) {
                throw new FileNotFoundException(location +
                        " cannot be resolved to absolute file path " +
                        "because it does not reside in the file system");
            }

            // If log4jConfiguration is already set, setInitParameter leaves it unchanged and
            // returns false, which is ignored here.
            sce.getServletContext().setInitParameter(
                    "log4jConfiguration", url.toString());

        } catch (FileNotFoundException ex){
            throw new IllegalArgumentException("Invalid 'log4jConfigLocation' parameter: "
                    + ex.getMessage());
        }

        log4jServletContextListener = new Log4jServletContextListener();
        log4jServletContextListener.contextInitialized(sce);
    }

    public void contextDestroyed(ServletContextEvent sce) {
        log4jServletContextListener.contextDestroyed(sce);
    }

}
