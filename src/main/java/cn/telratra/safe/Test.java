/*
 * Prints the name array twice to show that getName returns the stored array itself rather than a
 * copy.
 */
package cn.telratra.safe;

public class Test {
     private String[] name = new String[2];

    public Test() {
        name[0] = "1";
        name[1] = "2";
    }

    public String[] getName() {
        return name;
    }

    public void setName(String[] name) {
        this.name = name;
    }


    public static void main(String[] args) {
        Test t = new Test();
        String[] a = t.getName();
        for (String string : a) {
            System.out.println(string);
        }
        // Writes through that shared array, so the second loop prints 3 and 2 instead of 1 and 2.
        a[0] = "3";
        String[] b = t.getName();
        for (String string : b) {
            System.out.println(string);
        }
    }

}
