package app.message;

/**
 * All six fields are always written, with age as tag 5.
 */
public final class Profile extends kc.c_2 {

    public String name = "";
    public String email = "";
    public String phone = "";
    public String address = "";
    public int age = 0;
    public String bio = "";

    public Profile() {
        a = -1;
    }

    @Override
    public int b() {
        int size = super.b();
        size += kc.a_2.p(1, name);
        size += kc.a_2.p(2, email);
        size += kc.a_2.p(3, phone);
        size += kc.a_2.p(4, address);
        size += kc.a_2.h(5, age);
        size += kc.a_2.p(6, bio);
        return size;
    }

    @Override
    public void g(kc.a_2 output) throws kc.a_2.a_3 {
        output.R(1, name);
        output.R(2, email);
        output.R(3, phone);
        output.R(4, address);
        output.F(5, age);
        output.R(6, bio);
        super.g(output);
    }
}
