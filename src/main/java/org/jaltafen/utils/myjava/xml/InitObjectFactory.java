/*
 * Builds or fills a Java object from an XML resource: the root element's name is taken as a fully
 * qualified class name, and each attribute becomes a call to a one-argument public method of that
 * class. Each entry point reads the resource at the given path, parses it to a root element and
 * sends a VisitorMethos through it. dom4j visits an element before its attributes, so the method
 * tables are filled before any attribute looks them up. The first entry point fills the caller's
 * object; the second creates one from the element name.
 */
package org.jaltafen.utils.myjava.xml;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.VisitorSupport;
import org.jaltafen.utils.myjava.string.StringFactory;

public class InitObjectFactory {

    /*初始化obj对象*/
    public static Object InitObjectFactory(Object obj, String path) throws IOException {
        // Throws a RuntimeException carrying the path if obj's class name differs from the root
        // element name.
        VisitorMethos hmv = new VisitorMethos(obj);
        hmv.setUrl(path);
        Element element = XmlElementFactory.decodeRoot(StringFactory.readResourceAsStream(path));
        element.accept(hmv);
        return obj;
    }
    /*初始化obj对象*/
    public static Object InitObjectFactory(String path) throws IOException {
        VisitorMethos hmv = new VisitorMethos();
        hmv.setUrl(path);
        Element element = XmlElementFactory.decodeRoot(StringFactory.readResourceAsStream(path));
        element.accept(hmv);
        return hmv.getObj();
    }
    public  static  class VisitorMethos extends VisitorSupport {
        private Class cls;
        /**
         * Keyed by method name. With overloads, the last method getMethods returns for a name
         * wins, and methodSearch holds that method's first parameter type.
         */
        private HashMap<String, Method> stringSearch = new HashMap<>();
        private HashMap<Method, Class> methodSearch = new HashMap<>();
        private String url;
        public VisitorMethos() {
        }

        private Object obj;
        public VisitorMethos(Object baseObj) {
            this.obj = baseObj;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }

        @Override
        public void visit(Element element) {
            try {
                if (obj == null) {
                    cls = Class.forName(element.getName());
                    // Needs an accessible no-argument constructor; any failure here is rethrown
                    // wrapped in a RuntimeException.
                    obj = cls.newInstance();
                } else {
                    cls = Class.forName(element.getName());
                    if (!obj.getClass().getName().equals(element.getName())) {
                        throw new RuntimeException(url);
                    }
                }
                Method[] methods = cls.getMethods();
                for (Method m : methods) {
                    Class aClass = null;
                    try {
                        // Methods with no parameters throw ArrayIndexOutOfBoundsException here,
                        // which leaves aClass null.
                        aClass = m.getParameterTypes()[0];
                    } catch (Exception ex) {
                        // methods without parameters are skipped
                    }
                    if (aClass != null) {
                        String s = m.getName();
                        stringSearch.put(s, m);
                        methodSearch.put(m, aClass);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        @Override
        public void visit(Attribute attribute) {
            // 得到每一项的名称 和 属性值
            String attrName = attribute.getName();
            String attrVale = attribute.getValue();
            System.err.println(attrName + "  " + attrVale);
            try {
                // An attribute with no matching method gives a null method, so invoke fails and
                // the error is rethrown as a RuntimeException.
                Method method = stringSearch.get(attrName);
                Class aClass = methodSearch.get(method);
                method.invoke(obj, getTypeClass(attrVale, aClass));
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }

        }

        public Object getTypeClass(String attrVale, Class aClass) {
            // The text @null yields null. Only primitive boolean, int, float and double parameters
            // are parsed, e.g. "42" for setAge(int) becomes Integer 42. Any other type gets the
            // raw string.
            if ("@null".equals(attrVale)){
                return null;
            }
            if (aClass.equals(boolean.class)) {
                return Boolean.valueOf(attrVale);
            } else if (aClass.equals(int.class)) {
                return Integer.valueOf(attrVale);
            } else if (aClass.equals(float.class)) {
                return Float.valueOf(attrVale);
            } else if (aClass.equals(double.class)) {
                return Double.valueOf(attrVale);
            } else {
                return attrVale;
            }
        }
    }
}
