package com.example.mobileappwithcotlin.data

/** User agreement accepted when creating an account. */
const val AGREEMENT_TEXT = """By creating an account you agree that:

1. Personal information. Commute Buddy collects your name, date of birth, contact numbers, company, gender, photo and, for drivers, vehicle details, so it can match you with colleagues and keep rides safe.

2. Sharing. Your preferred name, photo, rating and level are shown to people you ride with. Your contact number is only used to arrange a ride you've confirmed. Admins can see your full profile to verify accounts and handle safety reports.

3. Accuracy. The information you give is true, and you'll keep it up to date.

4. Conduct. You'll treat other members with respect, follow the law and use the safety features only when they're needed.

5. Drivers. You hold a valid licence and insurance for the vehicle you use, and you are at least 18 years old.

6. Payments. Fares, app fees and referral rewards follow the terms shown in the app.

7. Your choices. You can correct your details in your profile, or ask an admin to close your account and delete your data."""
