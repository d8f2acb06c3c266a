// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves.
package c.a.a.a;

public class b_2 {
    int item, header;

    public static b_3 a() {
        return new b_3();
    }

    public static class b_3 {
        private final b_2 params = new b_2();

        public void b(int itemLayout) {
            params.item = itemLayout;
        }

        public void a(int headerLayout) {
            params.header = headerLayout;
        }

        public b_2 a() {
            return params;
        }
    }
}
